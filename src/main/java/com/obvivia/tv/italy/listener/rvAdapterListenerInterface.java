/*
 * Callback through which an adapter reports a delete request for a row's position and programme.
 */
package com.obvivia.tv.italy.listener;

import android.view.View;

import com.obvivia.tv.italy.entities.Programme;

public interface rvAdapterListenerInterface {
    void delete(View v, int position, Programme programme);
}
