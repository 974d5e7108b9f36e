/*
 * Callback interface through which the result of a push registration report is delivered.
 */
package com.obvator.androidsupport.notification;

public interface IReportNotificationListener {
	void onResult(int errorCode, String msg, String tags);
}
