/*
 * Plain serializable holder for one reply, with public fields and no behaviour; the reply-prefixed
 * fields describe the reply and its author, and the parent-prefixed ones the post it answers.
 * AlertInfo supplies the notification and failure-alert fields and isSuccess.
 */
package com.nordetia.me.model;

/**
 * A reply to me (the reply* fields) about my own post (the parent, when hasParent).
 */
public class MessageInfo extends AlertInfo {
	private static final long serialVersionUID = 1L;

	public String replyName;
	public String replyAvatarUrl;
	public String replyContent;
	public int authorId;
	public String replyThumbnailUrl;
	public String replyImageUrl;
	public String replyVoiceUrl;
	public String replyTime;
	public int recordId;
	public boolean hasParent;
	public int parentRecordId;
	public int parentLevel;
	public String parentType;
	public String avatarUrl;
	public String nickname;
	public int parentThanksCount;
	public int parentCommentCount;
	public double parentLatitude;
	public double parentLongitude;
	public String content;
	public String parentBgPicture;
	public int parentDirectionId;
	public String thumbnailUrl;
	public String imageUrl;
	public String voiceUrl;
	public String parentPinPicture;
	public String parentCanThanks;
	public String time;
}
