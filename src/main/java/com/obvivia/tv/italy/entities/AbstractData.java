/*
 * A plain holder that pairs a list position and an ABSTRACT_TYPE tag with an optional channel,
 * programme or message text.
 */
package com.obvivia.tv.italy.entities;

public class AbstractData {

    public int position = 0;
    public DataType.ABSTRACT_TYPE data_type = null;
    public Channel channel = null;
    public Programme programme = null;
    public String message = "";
}
