package ysgq.yuehyf.com.pianoclass_androidpad.imgselector;

/**
 * The same picture picker as MultiImageSelectorActivity under the second name QupuMainActivity opens.
 */
public class MultiImageSelectorNoCropActivity extends MultiImageSelectorActivity {
}
