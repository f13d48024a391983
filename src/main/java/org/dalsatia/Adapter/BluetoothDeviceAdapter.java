/*
 * Feeds a list of Bluetooth devices into a list view, one row per device, reusing recycled row
 * views through a small holder that caches the row's name text view. Each row shows the device
 * name followed by its hardware address in brackets, or only the address when the name is empty or
 * null.
 */
package org.dalsatia.Adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.dalsatia.R;

public class BluetoothDeviceAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Indexed directly by row position in getItem and getView, so positions must match list
	 * indexes.
	 */
	private List<BluetoothDevice> mList;
	private LayoutInflater mInflater;

	public BluetoothDeviceAdapter(Context context, List<BluetoothDevice> list) {
		mContext = context;
		mList  = list;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its holder in its tag, so only a freshly inflated row
		// needs the findViewById lookup.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bluetooth_device_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = convertView.findViewById(R.id.tv_bluetooth_device_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BluetoothDevice device = mList.get(position);
		// TextUtils.isEmpty treats null and "" alike, so an unnamed device shows just its address.
		if (TextUtils.isEmpty(device.getName())) {
			viewHolder.tvName.setText(device.getAddress());
		} else {
			viewHolder.tvName.setText(device.getName() + " [" + device.getAddress() + "]");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
