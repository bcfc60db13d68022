/*
 * A background thread named "CameraHandlerThread" that holds the scanner view which camera-opening
 * tasks report back to.
 */
package camera;

import android.os.HandlerThread;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public final class CameraThread extends HandlerThread {
    public BarcodeScannerView owner;

    public CameraThread(BarcodeScannerView cameraController) {
        super("CameraHandlerThread");
        this.owner = cameraController;
        // Starting in the constructor makes the thread's looper available as soon as the object
        // exists.
        start();
    }
}
