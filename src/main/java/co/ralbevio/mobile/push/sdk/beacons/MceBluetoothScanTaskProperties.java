package co.ralbevio.mobile.push.sdk.beacons;

/**
 * Parameters of a scan job: the id of the scan chain it belongs to.
 */
public class MceBluetoothScanTaskProperties {

    private String taskId;

    private MceBluetoothScanTaskProperties() {
    }

    public MceBluetoothScanTaskProperties(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
