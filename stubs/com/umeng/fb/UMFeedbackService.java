// Stand-in for Umeng's feedback SDK entry point com.umeng.fb.UMFeedbackService, which no package
// registry serves. The feedback server is replaced by feedback.txt in the app's files folder, one
// line a feedback; with no server, no reply ever arrives.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class UMFeedbackService {
	private static final String FEEDBACK_FILE = "feedback.txt";

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		// No server sends replies here, so there is nothing to announce.
	}

	public static void openUmengFeedbackSDK(final Context context) {
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context).setTitle("Feedback").setView(input)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString().trim().replace('\n', ' ');
						if (text.length() == 0) {
							Toast.makeText(context, "Empty feedback is not sent", Toast.LENGTH_SHORT).show();
							return;
						}
						try (FileOutputStream out = context.openFileOutput(FEEDBACK_FILE, Context.MODE_APPEND)) {
							out.write((text + "\n").getBytes("UTF-8"));
							Toast.makeText(context, "Feedback sent", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							Toast.makeText(context, "Feedback not sent: " + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}
}
