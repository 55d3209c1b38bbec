/*
 * Binds MainActivity's views and clicks with ButterKnife. The constructor finds each view by id in
 * source and stores it in the activity's field. It then attaches a DebouncingOnClickListener that
 * forwards the click to the activity's handler, passing the clicked view where one handler serves
 * several views. Each view that gets a listener is also kept in a private field here, because
 * unbind must reach it to remove the listener, including views the activity holds no field for.
 * Create one binding per layout on the UI thread and call unbind at most once, since a second call
 * throws.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ysgq.yuehyf.com.customview.CircleImageView;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

/**
 * Implements Unbinder so the owner can release every binding through one call, and T lets the
 * binding serve MainActivity or a subclass of it.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Holds the iv_record view so unbind can detach its click listener. Each field below does the
   * same for one clickable view, matched by the assignment that follows its findRequiredView call.
   */
  private View view2131296858;

  /**
   * The six head images iv_stu1 to iv_stu6 come next; each is both an activity field and a view
   * held here.
   */
  private View view2131296803;

  private View view2131296812;

  private View view2131296821;

  private View view2131296830;

  private View view2131296839;

  private View view2131296848;

  /**
   * The cb_liandong view, kept only so unbind can remove its listener.
   */
  private View view2131296857;

  /**
   * Held views for cb_jingyin1 to cb_jingyin6 and then the unnumbered cb_jingyin, in the
   * constructor's order.
   */
  private View view2131296806;

  private View view2131296815;

  private View view2131296824;

  private View view2131296833;

  private View view2131296842;

  private View view2131296851;

  private View view2131296856;

  /**
   * Held views for cb_lisen1 to cb_lisen6.
   */
  private View view2131296808;

  private View view2131296817;

  private View view2131296826;

  private View view2131296835;

  private View view2131296844;

  private View view2131296853;

  /**
   * Held views for cb_jilv1 to cb_jilv6. They are typed as plain View whatever type the activity
   * field has, since unbind needs only setOnClickListener.
   */
  private View view2131296810;

  private View view2131296819;

  private View view2131296828;

  private View view2131296837;

  private View view2131296846;

  private View view2131296855;

  /**
   * The connectstatus view, then iv_close_class and iv_recoder_class in the two fields after it.
   */
  private View view2131296801;

  private View view2131296861;

  private View view2131296859;

  /**
   * From here on the fields hold views bound only for clicks: the rcb_ views, iv_wendang_class and
   * stu1 to stu6. The activity has no field for them, so these are their only references in this
   * class.
   */
  private View view2131296809;

  private View view2131296818;

  private View view2131296827;

  private View view2131296836;

  private View view2131296845;

  private View view2131296854;

  private View view2131296805;

  private View view2131296814;

  private View view2131296823;

  private View view2131296832;

  private View view2131296841;

  private View view2131296850;

  private View view2131296807;

  private View view2131296816;

  private View view2131296825;

  private View view2131296834;

  private View view2131296843;

  private View view2131296852;

  /**
   * The iv_wendang_class view, followed by stu1 to stu6.
   */
  private View view2131296860;

  private View view2131296802;

  private View view2131296811;

  private View view2131296820;

  private View view2131296829;

  private View view2131296838;

  private View view2131296847;

  /**
   * Runs on the main thread because it sets listeners on views. A missing id or a wrong view type
   * throws IllegalStateException that names the field or method, and any fields assigned before
   * the throw stay set.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    // Stored first so unbind can clear this same activity's fields. The listeners below capture
    // the final parameter target directly, not this field.
    this.target = target;

    // One local is reused for each clickable view: it is found, cast into the activity's field
    // when there is one, saved in its private field, and then given its listener, in that order.
    View view;
    // Display-only views are found and cast in one step and get no listener, so unbind only sets
    // their activity fields to null. userImgShow must be a CircleImageView, the circle-clipping
    // ImageView.
    target.userImgShow = Utils.findRequiredViewAsType(source, R.id.user_img_show, "field 'userImgShow'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvClassPlan = Utils.findRequiredViewAsType(source, R.id.tv_class_plan, "field 'tvClassPlan'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvJieduan = Utils.findRequiredViewAsType(source, R.id.tv_jieduan, "field 'tvJieduan'", TextView.class);
    // The description string names both the field and the method, and appears in the exception
    // when iv_record is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onIvRecordClicked'");
    // castView checks that the found view is a RelativeLayout despite the iv name; another type in
    // the layout throws here.
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", RelativeLayout.class);
    view2131296858 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts after the first one, so a fast double tap calls onIvRecordClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Takes no argument because only this one view reaches the handler, so nothing has to be
        // told apart.
        target.onIvRecordClicked();
      }
    });
    // The six student heads share onHeadClicked, and each of their blocks differs only in the id,
    // the activity field and the held field.
    view = Utils.findRequiredView(source, R.id.iv_stu1, "field 'ivStu1' and method 'onHeadClicked'");
    target.ivStu1 = Utils.castView(view, R.id.iv_stu1, "field 'ivStu1'", CircleImageView.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onHeadClicked has to work out from it which of ivStu1 to
        // ivStu6 was tapped, for example by its id.
        target.onHeadClicked(p0);
      }
    });
    target.tvStuName1 = Utils.findRequiredViewAsType(source, R.id.tv_stu_name1, "field 'tvStuName1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_stu2, "field 'ivStu2' and method 'onHeadClicked'");
    target.ivStu2 = Utils.castView(view, R.id.iv_stu2, "field 'ivStu2'", CircleImageView.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClicked(p0);
      }
    });
    // The name views sit between the heads. A missing tv_stu_nameN fails the whole bind just as a
    // missing clickable view does.
    target.tvStuName2 = Utils.findRequiredViewAsType(source, R.id.tv_stu_name2, "field 'tvStuName2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_stu3, "field 'ivStu3' and method 'onHeadClicked'");
    target.ivStu3 = Utils.castView(view, R.id.iv_stu3, "field 'ivStu3'", CircleImageView.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClicked(p0);
      }
    });
    target.tvStuName3 = Utils.findRequiredViewAsType(source, R.id.tv_stu_name3, "field 'tvStuName3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_stu4, "field 'ivStu4' and method 'onHeadClicked'");
    target.ivStu4 = Utils.castView(view, R.id.iv_stu4, "field 'ivStu4'", CircleImageView.class);
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClicked(p0);
      }
    });
    target.tvStuName4 = Utils.findRequiredViewAsType(source, R.id.tv_stu_name4, "field 'tvStuName4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_stu5, "field 'ivStu5' and method 'onHeadClicked'");
    target.ivStu5 = Utils.castView(view, R.id.iv_stu5, "field 'ivStu5'", CircleImageView.class);
    view2131296839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClicked(p0);
      }
    });
    target.tvStuName5 = Utils.findRequiredViewAsType(source, R.id.tv_stu_name5, "field 'tvStuName5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_stu6, "field 'ivStu6' and method 'onHeadClicked'");
    target.ivStu6 = Utils.castView(view, R.id.iv_stu6, "field 'ivStu6'", CircleImageView.class);
    view2131296848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClicked(p0);
      }
    });
    target.tvStuName6 = Utils.findRequiredViewAsType(source, R.id.tv_stu_name6, "field 'tvStuName6'", TextView.class);
    // ivTime and tvTime are display-only; cbLiandong between them is the one that gets a handler.
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    // onCbLiandongClicked gets no view. A CheckBox toggles its checked state before its click
    // listener runs, so the handler can read the new state from the field.
    view = Utils.findRequiredView(source, R.id.cb_liandong, "field 'cbLiandong' and method 'onCbLiandongClicked'");
    target.cbLiandong = Utils.castView(view, R.id.cb_liandong, "field 'cbLiandong'", CheckBox.class);
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbLiandongClicked();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // cbJingyin1 to cbJingyin6, cbLisen1 to cbLisen6, cbJilv1 to cbJilv6 and connectstatus all
    // share onViewClicked1, which receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.cb_jingyin1, "field 'cbJingyin1' and method 'onViewClicked1'");
    target.cbJingyin1 = Utils.castView(view, R.id.cb_jingyin1, "field 'cbJingyin1'", CheckBox.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jingyin2, "field 'cbJingyin2' and method 'onViewClicked1'");
    target.cbJingyin2 = Utils.castView(view, R.id.cb_jingyin2, "field 'cbJingyin2'", CheckBox.class);
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jingyin3, "field 'cbJingyin3' and method 'onViewClicked1'");
    target.cbJingyin3 = Utils.castView(view, R.id.cb_jingyin3, "field 'cbJingyin3'", CheckBox.class);
    view2131296824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jingyin4, "field 'cbJingyin4' and method 'onViewClicked1'");
    target.cbJingyin4 = Utils.castView(view, R.id.cb_jingyin4, "field 'cbJingyin4'", CheckBox.class);
    view2131296833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jingyin5, "field 'cbJingyin5' and method 'onViewClicked1'");
    target.cbJingyin5 = Utils.castView(view, R.id.cb_jingyin5, "field 'cbJingyin5'", CheckBox.class);
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jingyin6, "field 'cbJingyin6' and method 'onViewClicked1'");
    target.cbJingyin6 = Utils.castView(view, R.id.cb_jingyin6, "field 'cbJingyin6'", CheckBox.class);
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // The unnumbered cbJingyin has its own no-argument handler, separate from the six numbered
    // ones that go to onViewClicked1.
    view = Utils.findRequiredView(source, R.id.cb_jingyin, "field 'cbJingyin' and method 'onCbJingyinClicked'");
    target.cbJingyin = Utils.castView(view, R.id.cb_jingyin, "field 'cbJingyin'", CheckBox.class);
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbJingyinClicked();
      }
    });
    // The cbLisen boxes 1 to 6 follow the same pattern as the numbered cbJingyin boxes.
    view = Utils.findRequiredView(source, R.id.cb_lisen1, "field 'cbLisen1' and method 'onViewClicked1'");
    target.cbLisen1 = Utils.castView(view, R.id.cb_lisen1, "field 'cbLisen1'", CheckBox.class);
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_lisen2, "field 'cbLisen2' and method 'onViewClicked1'");
    target.cbLisen2 = Utils.castView(view, R.id.cb_lisen2, "field 'cbLisen2'", CheckBox.class);
    view2131296817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_lisen3, "field 'cbLisen3' and method 'onViewClicked1'");
    target.cbLisen3 = Utils.castView(view, R.id.cb_lisen3, "field 'cbLisen3'", CheckBox.class);
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_lisen4, "field 'cbLisen4' and method 'onViewClicked1'");
    target.cbLisen4 = Utils.castView(view, R.id.cb_lisen4, "field 'cbLisen4'", CheckBox.class);
    view2131296835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_lisen5, "field 'cbLisen5' and method 'onViewClicked1'");
    target.cbLisen5 = Utils.castView(view, R.id.cb_lisen5, "field 'cbLisen5'", CheckBox.class);
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_lisen6, "field 'cbLisen6' and method 'onViewClicked1'");
    target.cbLisen6 = Utils.castView(view, R.id.cb_lisen6, "field 'cbLisen6'", CheckBox.class);
    view2131296853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // The cbJilv views are cast to Button rather than CheckBox, so the layout needs a Button or a
    // subclass there; any other type throws in castView.
    view = Utils.findRequiredView(source, R.id.cb_jilv1, "field 'cbJilv1' and method 'onViewClicked1'");
    target.cbJilv1 = Utils.castView(view, R.id.cb_jilv1, "field 'cbJilv1'", Button.class);
    view2131296810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jilv2, "field 'cbJilv2' and method 'onViewClicked1'");
    target.cbJilv2 = Utils.castView(view, R.id.cb_jilv2, "field 'cbJilv2'", Button.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jilv3, "field 'cbJilv3' and method 'onViewClicked1'");
    target.cbJilv3 = Utils.castView(view, R.id.cb_jilv3, "field 'cbJilv3'", Button.class);
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jilv4, "field 'cbJilv4' and method 'onViewClicked1'");
    target.cbJilv4 = Utils.castView(view, R.id.cb_jilv4, "field 'cbJilv4'", Button.class);
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jilv5, "field 'cbJilv5' and method 'onViewClicked1'");
    target.cbJilv5 = Utils.castView(view, R.id.cb_jilv5, "field 'cbJilv5'", Button.class);
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_jilv6, "field 'cbJilv6' and method 'onViewClicked1'");
    target.cbJilv6 = Utils.castView(view, R.id.cb_jilv6, "field 'cbJilv6'", Button.class);
    view2131296855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // connectstatus is an ImageView yet goes to onViewClicked1 too, so that handler receives a
    // view that has no checked state.
    view = Utils.findRequiredView(source, R.id.connectstatus, "field 'connectstatus' and method 'onViewClicked1'");
    target.connectstatus = Utils.castView(view, R.id.connectstatus, "field 'connectstatus'", ImageView.class);
    view2131296801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // Like ivRecord, this is held as a RelativeLayout and clicked through a handler of its own
    // that takes no view.
    view = Utils.findRequiredView(source, R.id.iv_close_class, "field 'ivCloseClass' and method 'onIvCloseClassClicked'");
    target.ivCloseClass = Utils.castView(view, R.id.iv_close_class, "field 'ivCloseClass'", RelativeLayout.class);
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvCloseClassClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recoder_class, "field 'ivRecoderClass' and method 'onIvRecoderClassClicked'");
    target.ivRecoderClass = Utils.castView(view, R.id.iv_recoder_class, "field 'ivRecoderClass'", RelativeLayout.class);
    view2131296859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvRecoderClassClicked();
      }
    });
    // rcb_jilv1 is bound for its click only: no activity field receives it and the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.rcb_jilv1, "method 'onViewClicked'");
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // These go to onViewClicked, a handler distinct from onViewClicked1, so the rcb_ view and
        // the cb_ view of the same number reach different handlers.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jilv2, "method 'onViewClicked'");
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jilv3, "method 'onViewClicked'");
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jilv4, "method 'onViewClicked'");
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jilv5, "method 'onViewClicked'");
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jilv6, "method 'onViewClicked'");
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rcb_jingyin1 to rcb_jingyin6 come next, and then rcb_lisen1 to rcb_lisen6, all sent to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.rcb_jingyin1, "method 'onViewClicked'");
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jingyin2, "method 'onViewClicked'");
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jingyin3, "method 'onViewClicked'");
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jingyin4, "method 'onViewClicked'");
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jingyin5, "method 'onViewClicked'");
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_jingyin6, "method 'onViewClicked'");
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_lisen1, "method 'onViewClicked'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_lisen2, "method 'onViewClicked'");
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_lisen3, "method 'onViewClicked'");
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_lisen4, "method 'onViewClicked'");
    view2131296834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_lisen5, "method 'onViewClicked'");
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_lisen6, "method 'onViewClicked'");
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_wendang_class has no activity field but has its own no-argument handler.
    view = Utils.findRequiredView(source, R.id.iv_wendang_class, "method 'onIvWendangClassClicked'");
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvWendangClassClicked();
      }
    });
    // stu1 to stu6 go to onHeadExtrClicked, separate from onHeadClicked, so a tap on stuN and a
    // tap on ivStuN reach different handlers.
    view = Utils.findRequiredView(source, R.id.stu1, "method 'onHeadExtrClicked'");
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadExtrClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu2, "method 'onHeadExtrClicked'");
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadExtrClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu3, "method 'onHeadExtrClicked'");
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadExtrClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu4, "method 'onHeadExtrClicked'");
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadExtrClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu5, "method 'onHeadExtrClicked'");
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadExtrClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu6, "method 'onHeadExtrClicked'");
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // After this last binding the activity has every field set and every listener active.
        target.onHeadExtrClicked(p0);
      }
    });
  }

  /**
   * A subclass binding that overrides unbind must call this method so the fields and listeners set
   * here are cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    // Read into a local so the null check and the clearing below use one value.
    T target = this.target;
    // target becomes null at the end, so a second unbind fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity fields are set to null first, so the activity stops holding the views. These
    // must match the constructor, which set 43 of them.
    target.userImgShow = null;
    target.tvName = null;
    target.tvClassPlan = null;
    target.tvClassName = null;
    target.tvJieduan = null;
    target.ivRecord = null;
    target.ivStu1 = null;
    target.tvStuName1 = null;
    target.ivStu2 = null;
    target.tvStuName2 = null;
    target.ivStu3 = null;
    target.tvStuName3 = null;
    target.ivStu4 = null;
    target.tvStuName4 = null;
    target.ivStu5 = null;
    target.tvStuName5 = null;
    target.ivStu6 = null;
    target.tvStuName6 = null;
    // Display-only fields such as ivTime are cleared as well, even though they never had a
    // listener.
    target.ivTime = null;
    target.cbLiandong = null;
    target.tvTime = null;
    target.cbJingyin1 = null;
    target.cbJingyin2 = null;
    target.cbJingyin3 = null;
    target.cbJingyin4 = null;
    target.cbJingyin5 = null;
    target.cbJingyin6 = null;
    target.cbJingyin = null;
    target.cbLisen1 = null;
    target.cbLisen2 = null;
    target.cbLisen3 = null;
    target.cbLisen4 = null;
    target.cbLisen5 = null;
    target.cbLisen6 = null;
    target.cbJilv1 = null;
    target.cbJilv2 = null;
    target.cbJilv3 = null;
    target.cbJilv4 = null;
    target.cbJilv5 = null;
    target.cbJilv6 = null;
    target.connectstatus = null;
    target.ivCloseClass = null;
    target.ivRecoderClass = null;

    // Each held view loses its listener, which drops the listener's captured activity, and then
    // the reference itself is cleared. All 55 held views are handled this way.
    view2131296858.setOnClickListener(null);
    view2131296858 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;
    // The views are cleared in the same order the constructor bound them, though each pair stands
    // alone and the order has no effect.
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131296824.setOnClickListener(null);
    view2131296824 = null;
    view2131296833.setOnClickListener(null);
    view2131296833 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296817.setOnClickListener(null);
    view2131296817 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296859.setOnClickListener(null);
    view2131296859 = null;
    // From here on are the 25 views bound only for clicks; without these held fields their
    // listeners could not be removed.
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296847.setOnClickListener(null);
    // After this last held view, every field the constructor set is null.
    view2131296847 = null;

    // target is cleared last to mark the binding as released, which the null check uses to reject
    // another unbind.
    this.target = null;
  }
}
