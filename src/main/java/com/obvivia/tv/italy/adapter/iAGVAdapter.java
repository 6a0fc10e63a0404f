/*
 * Lets callers fill either channel adapter through one type: appendItems adds to the list and
 * setItems replaces it.
 */
package com.obvivia.tv.italy.adapter;

import android.widget.ListAdapter;

import com.obvivia.tv.italy.entities.AGVItem;

import java.util.List;

public interface iAGVAdapter extends ListAdapter {
    void appendItems(List<AGVItem> moreItems);
    void setItems(List<AGVItem> moreItems);
}
