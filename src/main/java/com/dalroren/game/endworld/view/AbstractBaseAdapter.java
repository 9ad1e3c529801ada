package com.dalroren.game.endworld.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the rows and the inflater; subclasses supply getView.
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractBaseAdapter extends BaseAdapter {
	protected LayoutInflater mLayoutInflater;
	protected List mData;

	public AbstractBaseAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public AbstractBaseAdapter(Context context, List data) {
		this(context);
		mData = data;
	}

	/**
	 * Keeps the list itself (not a copy); null empties the adapter.
	 */
	public void setData(List data) {
		mData = data;
	}

	/**
	 * The live list the adapter shows, so changes to it show after notifyDataSetChanged.
	 */
	public List getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here. With mData null, getCount is 0, and a list view asks for no
		// item.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow rows, not items, when the list changes.
		return position;
	}
}
