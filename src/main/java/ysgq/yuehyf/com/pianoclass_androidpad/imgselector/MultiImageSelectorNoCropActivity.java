/*
 * The same picture picker as MultiImageSelectorActivity under the second name QupuMainActivity opens.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.imgselector;

public class MultiImageSelectorNoCropActivity extends MultiImageSelectorActivity {
}
