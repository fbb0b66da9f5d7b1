package com.peldarex.android.visual.util.search;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each CriteriaParameter as a two-line row: the name, and below it the value, in red when the
 * parameter is marked as an error. Items are the parameters themselves.
 */
public class CriteriaParamsAdapter extends BaseAdapter {

	private List<CriteriaParameter> parameters;

	public CriteriaParamsAdapter(List<CriteriaParameter> parameters) {
		this.parameters = parameters;
	}

	@Override
	public int getCount() {
		return parameters.size();
	}

	@Override
	public Object getItem(int position) {
		return getParameter(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public CriteriaParameter getParameter(int position) {
		return parameters.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
			// Keep the normal value colour, to restore it when a recycled row showed an error.
			View valueView = convertView.findViewById(android.R.id.text2);
			valueView.setTag(((TextView) valueView).getTextColors());
		}

		CriteriaParameter parameter = getParameter(position);
		TextView nameView = (TextView) convertView.findViewById(android.R.id.text1);
		TextView valueView = (TextView) convertView.findViewById(android.R.id.text2);
		nameView.setText(parameter.getName());
		valueView.setText(parameter.getValue());
		if (parameter.hasError()) {
			valueView.setTextColor(Color.RED);
		} else {
			valueView.setTextColor((ColorStateList) valueView.getTag());
		}
		return convertView;
	}
}
