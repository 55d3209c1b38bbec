/*
 * Holds only the static type flag QupuMainActivity sets before opening the picker; there is no
 * crop screen.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.imgselector;

public class CropImageActivity {
    public static int type;
}
