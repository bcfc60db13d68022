package camera;

import android.os.HandlerThread;

public final class CameraThread extends HandlerThread {
    public CameraController owner;

    public CameraThread(CameraController cameraController) {
        super("CameraHandlerThread");
        this.owner = cameraController;
        // The thread starts on construction, so calling start again would throw.
        start();
    }
}
