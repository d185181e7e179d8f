package com.zt.noninductive.Interface;

/**
 * Listener that a host app hands to NativeDialog.setListener.
 */
public interface AdProtogenesisListener {
}
