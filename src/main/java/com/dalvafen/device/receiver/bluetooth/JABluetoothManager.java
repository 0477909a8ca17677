/*
 * Front for Bluetooth access that holds one controller, either BLE or classic SPP, and forwards
 * every call to it. Callers obtain the shared instance with instance(context), call init(isBLE) to
 * build the controller, then scan, connect, send data and listen through it. Every delegating
 * method dereferences mBluetooth, so calling one before init or after release throws
 * NullPointerException.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.content.Context;

import com.dalvafen.device.receiver.bluetooth.controller.BLEController;
import com.dalvafen.device.receiver.bluetooth.controller.BaseBluetoothController;
import com.dalvafen.device.receiver.bluetooth.controller.SPPController;

import java.io.UnsupportedEncodingException;

public class JABluetoothManager {
    private static final String TAG = JABluetoothManager.class.getSimpleName();
    private static JABluetoothManager mJABluetoothManager;
    private Context mContext;

    private BaseBluetoothController mBluetooth;

    public JABluetoothManager(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the shared instance; later calls keep the first context and ignore the
     * argument. getInstance returns null until this has run once.
     */
    public static JABluetoothManager instance(Context context) {
        if (mJABluetoothManager == null) {
            mJABluetoothManager = new JABluetoothManager(context);
        }
        return mJABluetoothManager;
    }

    public static JABluetoothManager getInstance() {
        return mJABluetoothManager;
    }

    public void init(boolean isBLE){
        // Reuses the current controller only when it exists, reports itself initialised and
        // matches the requested mode; otherwise a new one replaces it, so switching from BLE to
        // SPP builds an SPPController.
        if(mBluetooth == null || !mBluetooth.isInit() || mBluetooth.isBLE() != isBLE){
            if(isBLE){
                mBluetooth = new BLEController(mContext);
            }else{
                mBluetooth = new SPPController(mContext);
            }
        }
    }

    public void release(){
        this.mBluetooth = null;
    }

    public boolean isBLE(){
        return mBluetooth.isBLE();
    }

    /**
     * 蓝牙模块是否打开
     *
     * @return
     */
    public boolean isEnabled() {
        return mBluetooth.isEnabled();
    }

    /**
     * 是否已经连接蓝牙
     *
     * @return
     */
    public boolean isConnected() {
        return mBluetooth.isConnected();
    }

    /**
     * 是否已经连接指定蓝牙地址
     *
     * @return
     */
    public boolean isConnected(String bluetoothAddress) {
        return mBluetooth.isConnected(bluetoothAddress);
    }

    public boolean hasServicesFound(){
        return mBluetooth.hasServiceFound();
    }

    /**
     * 打开蓝牙进行扫描
     */
    public boolean startScan(Context context) {
        // Scanning starts only when openBluetooth returns false; when it returns true, no scan is
        // started and false is returned.
        if(!mBluetooth.openBluetooth(context)){
            mBluetooth.startScan();
        }else{
            return false;
        }
        return true;
    }

    /**
     * 关闭扫描
     */
    public void stopScan() {
        mBluetooth.stopScan();
    }

    public boolean connect(String bluetoothAddress){
        return mBluetooth.connect(bluetoothAddress);
    }

    public void disconnect(){
        mBluetooth.disconnect();
    }

    /**
     * 发送数据
     *
     * @param data
     * @return
     */
    public boolean sendData(String data) {
        byte[] buffers = null;
        // Tabs and line feeds are removed and CRLF is appended, so "AT\n" becomes "AT\r\n"; a lone
        // carriage return is kept, so "a\r\nb" becomes "a\rb\r\n".
        String newData = data.replace("\t", "");
        newData = newData.replace("\n", "");
        data = newData + "\r\n";
        try {
            buffers = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (buffers == null) {
            return false;
        }
        return mBluetooth.writeData(buffers);
    }

    public OnBluetoothChangedListener getOnBluetoothChangedListener() {
        return mBluetooth.getOnBluetoothChangedListener();
    }

    public void setOnBluetoothChangedListener(OnBluetoothChangedListener listener) {
        mBluetooth.setOnBluetoothChangedListener(listener);
    }


}
