/*
 * Opens a camera on whatever thread runs this task, then posts the result to the main thread,
 * where the barcode scanner view owned by the camera thread sets up its preview. The opening call
 * may block, which is why it happens off the main thread while the view work happens on it.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;

public final class CameraOpenRunnable implements Runnable {
    public final CameraThread this$0;
    /**
     * Minus 1 selects Camera.open() with no id, which opens the default camera; any other value is
     * passed to Camera.open as the id.
     */
    public final int $cameraId;

    public CameraOpenRunnable(CameraThread cameraThread, int i) {
        this.this$0 = cameraThread;
        this.$cameraId = i;
    }

    @Override
    public final void run() {
        int cameraId = this.$cameraId;
        Camera camera = null;
        try {
            camera = cameraId == -1 ? Camera.open() : Camera.open(cameraId);
        } catch (Exception e) {
            // The camera could not be opened; the preview is set up with null.
        }
        // A final copy is needed for the main-thread runnable to capture it.
        final Camera openedCamera = camera;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                CameraOpenRunnable openRunnable = CameraOpenRunnable.this;
                BarcodeScannerView controller = openRunnable.this$0.owner;
                int id = openRunnable.$cameraId;
                // A null camera, from a failure or from Camera.open() finding no camera, is passed
                // on as a null wrapper.
                controller.setupCameraPreview(openedCamera == null ? null : CameraWrapper.getWrapper(openedCamera, id));
            }
        });
    }
}
