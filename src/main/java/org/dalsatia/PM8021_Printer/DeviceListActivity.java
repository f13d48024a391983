/*
 * Fills a ListView, built in code, with the paired Bluetooth devices. Tapping one returns its
 * address to the caller under EXTRA_DEVICE_ADDRESS with RESULT_OK and closes the screen. Leaving
 * without a pick returns the default RESULT_CANCELED and no address.
 */
package org.dalsatia.PM8021_Printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.dalsatia.Adapter.BluetoothDeviceAdapter;

/**
 * Lists the paired Bluetooth devices for the PM8021 printer; the picked device's address goes back
 * to the caller as EXTRA_DEVICE_ADDRESS with RESULT_OK.
 */
public class DeviceListActivity extends AppCompatActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bonded set is copied into a List so that the tapped position maps to the same device
        // the adapter shows in that row.
        final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        ListView device_list = new ListView(this);
        device_list.setAdapter(new BluetoothDeviceAdapter(this, devices));
        device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Only the MAC address string goes back to the caller, not the BluetoothDevice
                // object.
                intent.putExtra(EXTRA_DEVICE_ADDRESS, devices.get(position).getAddress());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        setContentView(device_list);
    }
}
