/*
 * Shows the phone's paired Bluetooth devices in an AlertDialog list. The bonded set is copied into
 * a list once, when the dialog is built. A tapped row's index picks the device from that same list
 * and hands it to the listener set through setOnDeviceItemClickListener, if one was set. The
 * dialog then closes whether or not a listener was there.
 */
package org.dalsatia.Bluetooth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.dalsatia.Adapter.BluetoothDeviceAdapter;
import org.dalsatia.R;

/**
 * Lists the paired Bluetooth devices; a pick goes to the listener and closes the dialog.
 */
public class BluetoothDeviceChooseDialog extends DialogFragment {

    public interface onDeviceItemClickListener {
        void onDeviceItemClick(BluetoothDevice device);
    }

    private onDeviceItemClickListener onDeviceItemClickListener;

    public void setOnDeviceItemClickListener(onDeviceItemClickListener onDeviceItemClickListener) {
        this.onDeviceItemClickListener = onDeviceItemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Copying the bonded set into a List fixes an order, so the row index the dialog reports
        // in `which` points at the same device the adapter drew in that row.
        final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_device)
                .setAdapter(new BluetoothDeviceAdapter(getActivity(), devices), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onDeviceItemClickListener != null) {
                            onDeviceItemClickListener.onDeviceItemClick(devices.get(which));
                        }
                        // Runs outside the null check, so a pick without a listener still closes
                        // the dialog.
                        dismiss();
                    }
                })
                .create();
    }
}
