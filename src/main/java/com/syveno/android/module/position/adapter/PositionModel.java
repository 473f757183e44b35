package com.syveno.android.module.position.adapter;

import java.io.Serializable;

import ix.IxItemPosition;

/**
 * One row of the positions list: an open position of an account, as the position notices carry it.
 */
public class PositionModel implements Serializable {

    public long positionId;
    public IxItemPosition.item_position position;

    public PositionModel(IxItemPosition.item_position position) {
        this.positionId = position.getId();
        this.position = position;
    }
}
