package com.zt.noninductive.Interface;

/**
 * What a native ad dialog offers to the code that shows it.
 */
public interface NativeDialogConnector {

	void setView();
}
