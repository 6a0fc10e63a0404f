/*
 * Carries the spans that the asymmetric grid reads through getColumnSpan and getRowSpan, plus the
 * channel the cell shows. The spans and position are fixed at construction.
 */
package com.obvivia.tv.italy.entities;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One channel cell of the channel grids, spanning columnSpan columns and rowSpan rows.
 */
public class AGVItem implements AsymmetricItem {

    private final int columnSpan;
    private final int rowSpan;
    private final int position;
    public Channel channel;

    public AGVItem(int columnSpan, int rowSpan, int position, Channel channel) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
        this.channel = channel;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the column span, row span and position, in that order; the channel is not written, so
     * it does not travel in the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
    }
}
