// Stand-in for Umeng's feedback SDK type com.umeng.fb.NotificationType, which no package registry
// serves: the ways a new reply can be announced, with only the one the app calls.
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
