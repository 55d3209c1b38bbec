package ysgq.yuehyf.com.pianoclass_androidpad.imgselector;

/**
 * Holds only the static type flag QupuMainActivity sets before opening the picker; there is no
 * crop screen.
 */
public class CropImageActivity {
    public static int type;
}
