package com.bralerix.model.app;

/** The store's answer envelope: {"data": ...}. */
public class ResultData {
    /**
     * Holds only the "data" member, already converted to the call's type.
     */
    public Object data;
}
