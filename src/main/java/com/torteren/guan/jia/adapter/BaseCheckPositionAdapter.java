/*
 * Keeps one checked row index for a list adapter, and subclasses read baseCheckPosition when
 * binding to draw the checked look. updateCheckPosition moves the index and redraws only the old
 * and new rows. checkData reads the item at that index and updateCheckData replaces it.
 */
package com.torteren.guan.jia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 简单的单选适配器
 * 每个Item仅有2个状态，1个选中，1个未选中（正常状态）
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * An int field, so it starts at 0 unless a subclass constructor sets it.
     */
    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public boolean updateCheckPositionByData(T data) {
        return updateCheckPosition(getItemPosition(data));
    }

    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }

        // Positions past the last item are refused. A negative one, as getItemPosition gives for
        // an item not in the list, is not refused here and is stored.
        if (position > getItemCount() - 1) {
            return false;
        }

        int oldPosition = baseCheckPosition;
        baseCheckPosition = position;
        // Both rows are redrawn so the old one loses the checked look and the new one gains it;
        // for example, moving from 2 to 5 refreshes rows 2 and 5.
        notifyItemChanged(oldPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    /**
     * 更新原有数据
     */
    public void updateCheckData(T data) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, data);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    public T checkData() {
        if (baseCheckPosition >= 0 && baseCheckPosition < getDefItemCount()) {
            return getItem(baseCheckPosition);
        }
        return null;
    }

}
