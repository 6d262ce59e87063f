/*
 * Handles the voice dialog of RoadConditionActivity: 0 discards the recordings and resets the
 * status text, 1 plays a clip, 2 records again, 3 closes the dialog.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

import com.nordetia.me.R;

final class RoadConditionDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    RoadConditionDeleteDialogListener(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // With keepRecording cleared, RoadConditionPopupClickListener also deletes the
                // recordings when the popup is tapped.
                activity.keepRecording = false;
                activity.deleteRecordings();
                activity.statusText.setText(R.string.welcome_to_talk);
                break;

            case 1:
                // recordFile is preferred over the playback file, the same order
                // RoadConditionReportTask uses for the uploaded "wave" part.
                if (activity.recordFile != null)
                    activity.playRecordFile();
                else
                    activity.playPlaybackFile();
                break;

            case 2:
                activity.startRecording();
                break;

            case 3:
                dialog.dismiss();
                break;
        }
    }

    final RoadConditionActivity activity;
}
