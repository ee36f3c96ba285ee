/*
 * Coordinates the floating overlay windows drawn over a host activity through its WindowManager: a
 * ball, one plan list, numbered dialogs and touch-point markers. attachActivity must run before
 * anything is shown, since it stores the activity, window manager, gap sizes and tip popup that
 * later calls read; onResume then creates and shows the ball. Several listener callbacks only post
 * task objects to the main thread, while static helpers that take the instance work on the shared
 * lists: items holds every created window, sceneItems only the touch-point markers. onStart and
 * onStop lock or unlock marker editing and start or stop PlanRunner with one point per index and
 * the current record.
 */
package com.c3733.sdk.core.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.config.DialogParams;
import com.c3733.sdk.core.floating.clicker.config.HostInfo;
import com.c3733.sdk.core.floating.clicker.config.ScreenInfo;
import com.c3733.sdk.core.floating.clicker.controller.dialog.ConfirmDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.FloatingDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.HelpDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.LoopDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.MenuDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.PlanListDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.PlanSettingDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.PointSettingDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.RecordDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.SaveDialog;
import com.c3733.sdk.core.floating.clicker.controller.dialog.TimerDialog;
import com.c3733.sdk.core.floating.clicker.listener.OnBallListener;
import com.c3733.sdk.core.floating.clicker.listener.OnDialogListener;
import com.c3733.sdk.core.floating.clicker.listener.OnPlanListener;
import com.c3733.sdk.core.floating.clicker.listener.OnPointListener;
import com.c3733.sdk.core.floating.clicker.listener.OnRecordListener;
import com.c3733.sdk.core.floating.clicker.listener.OnStateListener;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.floating.clicker.model.TouchPoint;
import com.c3733.sdk.core.floating.clicker.state.StateNotifier;
import com.c3733.sdk.core.common.DisplayUtil;
import com.c3733.sdk.core.floating.clicker.util.MainThread;
import com.c3733.sdk.core.floating.clicker.util.PlanRunner;
import com.c3733.sdk.core.floating.clicker.util.ResourceUtil;
import com.c3733.sdk.core.floating.clicker.util.SpUtil;
import com.c3733.sdk.core.floating.clicker.view.ConfirmView;
import com.c3733.sdk.core.floating.clicker.view.HelpView;
import com.c3733.sdk.core.floating.clicker.view.LoopView;
import com.c3733.sdk.core.floating.clicker.view.MenuView;
import com.c3733.sdk.core.floating.clicker.view.PlanListView;
import com.c3733.sdk.core.floating.clicker.view.PlanSettingView;
import com.c3733.sdk.core.floating.clicker.view.PointSettingView;
import com.c3733.sdk.core.floating.clicker.view.RecordView;
import com.c3733.sdk.core.floating.clicker.view.SaveView;
import com.c3733.sdk.core.floating.clicker.view.TimerView;
import com.c3733.sdk.core.floating.clicker.view.TouchPointView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements all six listener interfaces so every ball, list, dialog and marker reports back to
 * this one instance.
 */
public class FloatingMain
  implements OnDialogListener, OnPlanListener, OnRecordListener, OnStateListener, OnPointListener, OnBallListener
{
  Activity activity;
  BallItem ballItem;
  /**
   * Every created window (ball, list, dialogs, markers); dismissAll hides them all and the find
   * helpers search it, and only removePoint takes entries out.
   */
  List items = new ArrayList();
  WindowManager windowManager;
  /**
   * Set by onRecordSelected, cleared by onRecordCleared when ids match, and handed to PlanRunner
   * by onStart.
   */
  PlanRecord currentRecord;
  HostInfo hostInfo = new HostInfo();
  private ListItem listItem;
  private FloatingItem currentItem;
  /**
   * Holds TouchPointItem entries only; a type 2 point adds two entries, one from setPoint and one
   * from setEndPoint on the same TouchPoint.
   */
  List sceneItems = new ArrayList();
  private List pendingItems = new ArrayList();
  /**
   * Set by onRecordSelected and savePlan, cleared by resetBusy or onRecordCleared; while true, a
   * type 8 dialog request stops the run instead of opening a dialog.
   */
  boolean busy = false;
  /**
   * With tipCount, throttles the run callback in onStart to once per 30 seconds.
   */
  private long lastTipTime = 0L;
  private int tipCount = 0;
  PopupWindow tipPopup;
  /**
   * Pixel sizes of 15 dp and 80 dp, filled in by attachActivity; zero until it runs.
   */
  int smallGap;
  int largeGap;

  /**
   * Registers a call-state listener with the manager's activity; any exception, including one from
   * a null context, is printed and construction goes on without the listener.
   */
  public FloatingMain()
  {
    Context context = FloatingManager.getInstance().getActivity();
    try
    {
      ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Centers the tip on x: left = x minus half the measured width, minus the status bar height in
   * landscape, then smallGap/3 and smallGap are added. Example: portrait, x 500, width 300,
   * smallGap 45 gives left 350, offsetX 365 and an x offset of 410.
   */
  private void showTipAt(View anchor, int x, int y)
  {
    int offsetY = 0;
    boolean landscape = FloatingManager.getInstance().isLandscape();
    // new Handler() binds to the calling thread's looper, so this must run on a thread with one;
    // the tip is dismissed 2 s later.
    new Handler().postDelayed(new TipDismissTask(this), 2000L);
    int tipWidth = tipPopup.getContentView().getMeasuredWidth();
    int left = x - tipWidth / 2 - (landscape ? ScreenInfo.statusBarHeight : 0);
    int offsetX = smallGap / 3 + left;
    // Only full-screen portrait leaves offsetY at 0; every other case moves the tip down by the
    // status bar height.
    if (!FloatingManager.getInstance().isFullScreen())
    {
      offsetY = ScreenInfo.statusBarHeight;
    }
    else
    {
      if (landscape)
        offsetY = ScreenInfo.statusBarHeight;
    }
    int dropY = y + offsetY + smallGap / 2;
    tipPopup.showAsDropDown(anchor, smallGap + offsetX, dropY, Gravity.CENTER);
    // Marks the tip as shown, which showItem checks before showing it again.
    SpUtil.getInstance().setTipShown(true);
  }

  /**
   * Creates the single ListItem on first use and adds it to items; later calls only show it again.
   */
  final void showListItem()
  {
    if (listItem == null)
    {
      listItem = new ListItem();
      listItem.setWindowManager(windowManager);
      listItem.setHostInfo(hostInfo);
      listItem.setPlanListener(this);
      listItem.setActionCallback(new ListActionCallback(this));
      listItem.create();
      items.add(listItem);
    }
    showItem(listItem);
  }

  /**
   * Does nothing once the activity is finishing; otherwise records the item as current and shows
   * it, adding the one-time tip only for touch-point markers.
   */
  private void showItem(FloatingItem item)
  {
    Logger.logTagged("FloatingMain", "showItem", hostInfo.activity.isFinishing());
    if (!activity.isFinishing())
    {
      currentItem = item;
      boolean tipShown = SpUtil.getInstance().isTipShown(hostInfo.packageName);
      item.show();
      if (!tipShown && item instanceof TouchPointItem)
        showTipAt(item.view, item.getX(), item.getY());
    }
  }

  /**
   * Makes sure the list is visible before passing it the point, since updatePoint runs on
   * listItem.
   */
  private void showPlanItem(TouchPoint point, boolean expand)
  {
    showListItem();
    listItem.updatePoint(point, expand);
  }

  /**
   * A negative index is ignored. The first pass removes, hides and reports every marker with that
   * index, so both markers of a type 2 point go; the iterator's remove avoids a
   * ConcurrentModificationException.
   */
  static void removePoint(FloatingMain main, int index)
  {
    if (index >= 0)
    {
      Iterator iterator = main.sceneItems.iterator();
      while (iterator.hasNext())
      {
        TouchPointItem item = (TouchPointItem)iterator.next();
        if (index == item.getPoint().getIndex())
        {
          main.items.remove(item);
          item.hide();
          main.showPlanItem(item.getPoint(), true);
          iterator.remove();
        }
      }
      // points after the removed index are shifted; a further item sharing the shifted point is only refreshed
      TouchPoint shifted = null;
      // Markers whose index is above the removed one get shiftIndex(1) and a refresh.
      for (Object entry : main.sceneItems)
      {
        TouchPointItem item = (TouchPointItem)entry;
        if (shifted != null && shifted.getIndex() == item.getPoint().getIndex())
        {
          item.refresh();
          continue;
        }
        if (index < item.getPoint().getIndex())
        {
          shifted = item.getPoint();
          item.getPoint().shiftIndex(1);
          item.refresh();
        }
      }
    }
  }

  /**
   * Maps type codes 1 to 12 to dialogs; 5 and 8 both build a ConfirmDialog, 7 and 12 both a
   * PointSettingDialog, and an unknown code leaves dialog null so nothing is shown.
   */
  static void showDialog(FloatingMain main, int type, DialogParams params)
  {
    FloatingDialog dialog = null;
    Activity activity = FloatingManager.getInstance().getActivity();
    if (1 == type)
      dialog = new PlanListDialog(new PlanListView(activity));
    else if (6 == type)
      dialog = new MenuDialog(new MenuView(activity));
    else if (2 == type)
      dialog = new PlanSettingDialog(new PlanSettingView(activity));
    else if (3 == type)
      dialog = new SaveDialog(new SaveView(activity));
    else if (4 == type)
      dialog = new RecordDialog(new RecordView(activity));
    else if (5 == type)
      dialog = new ConfirmDialog(new ConfirmView(activity));
    else if (7 == type)
      dialog = new PointSettingDialog(new PointSettingView(activity));
    else if (8 == type)
      dialog = new ConfirmDialog(new ConfirmView(activity));
    else if (9 == type)
      dialog = new HelpDialog(new HelpView(activity));
    else if (10 == type)
      dialog = new TimerDialog(new TimerView(activity));
    else if (11 == type)
      dialog = new LoopDialog(new LoopView(activity));
    else if (12 == type)
      dialog = new PointSettingDialog(new PointSettingView(activity));
    // While busy, a type 8 request shows no dialog: it marks the manager stopped and notifies
    // state listeners.
    if (main.busy && type == 8)
    {
      FloatingManager.getInstance().setStopped(true);
      StateNotifier.notifyChanged();
    }
    else if (dialog != null)
    {
      // Each call creates a fresh dialog wired to this instance for all three listener roles,
      // appends it to items and shows it.
      dialog.setWindowManager(main.windowManager);
      dialog.setHostInfo(main.hostInfo);
      dialog.setType(type);
      dialog.setParams(params);
      dialog.setDialogListener(main);
      dialog.setPlanListener(main);
      dialog.setRecordListener(main);
      dialog.create();
      main.items.add(dialog);
      main.showItem(dialog);
    }
  }

  /**
   * A type 2 point gets a start and an end marker and updates the list without expanding it; any
   * other type gets one marker, no point listener and no list update.
   */
  static void addPoint(FloatingMain main, TouchPoint point)
  {
    if (point.getType() == 2)
    {
      main.showListItem();
      TouchPointItem startItem = new TouchPointItem(new TouchPointView(FloatingManager.getInstance().getActivity()));
      startItem.setWindowManager(main.windowManager);
      startItem.setHostInfo(main.hostInfo);
      startItem.setDialogListener(main);
      if (point.getPosition() == null)
      {
        int[] position = FloatingManager.getDefaultPosition();
        point.setPosition(position);
        // With no stored position the end sits largeGap to the right of the start: a default of
        // [100, 200] with largeGap 240 gives an end of [340, 200].
        point.setEndPosition(new int[]{position[0] + main.largeGap, position[1]});
      }
      startItem.setPointListener(main);
      startItem.create();
      startItem.setPoint(point);
      main.items.add(startItem);
      main.sceneItems.add(startItem);
      main.showItem(startItem);
      TouchPointItem endItem = new TouchPointItem(new TouchPointView(FloatingManager.getInstance().getActivity()));
      endItem.setWindowManager(main.windowManager);
      endItem.setHostInfo(main.hostInfo);
      endItem.setDialogListener(main);
      endItem.setPointListener(main);
      endItem.create();
      endItem.setEndPoint(point, false);
      main.items.add(endItem);
      main.sceneItems.add(endItem);
      main.showItem(endItem);
      main.showPlanItem(point, false);
    }
    else
    {
      TouchPointItem item = new TouchPointItem(new TouchPointView(FloatingManager.getInstance().getActivity()));
      item.setWindowManager(main.windowManager);
      item.setHostInfo(main.hostInfo);
      if (point.getPosition() == null)
      {
        int[] position = FloatingManager.getDefaultPosition();
        // A point with index 2 and no stored position is placed smallGap pixels right of the
        // default.
        if (point.getIndex() == 2)
          position[0] += main.smallGap;
        point.setPosition(position);
      }
      item.setDialogListener(main);
      item.create();
      item.setPoint(point);
      main.items.add(item);
      main.sceneItems.add(item);
      main.showItem(item);
    }
  }

  static void refreshPlanItem(FloatingMain main, TouchPoint point, boolean expand)
  {
    main.showPlanItem(point, expand);
  }

  /**
   * Clears busy and always returns false; the value argument is not read.
   */
  static boolean resetBusy(FloatingMain main, boolean value)
  {
    main.busy = false;
    return false;
  }

  /**
   * Loads the host package's records, removes the first one whose id matches and saves the list;
   * nothing is saved when record is null or no id matches, but all markers are hidden in every
   * case.
   */
  static void deleteRecord(FloatingMain main, PlanRecord record)
  {
    List records = SpUtil.getInstance().getRecords(main.activity.getPackageName());
    if (record != null)
    {
      PlanRecord found = null;
      Iterator iterator = records.iterator();
      while (iterator.hasNext())
      {
        PlanRecord stored = (PlanRecord)iterator.next();
        if (record.id == stored.id)
        {
          found = stored;
          break;
        }
      }
      if (found != null)
      {
        records.remove(found);
        SpUtil.getInstance().saveRecords(main.activity.getPackageName(), records);
      }
    }
    main.setPlansActive(false);
  }

  /**
   * Returns the earliest RecordDialog added to items, or null if none was ever shown.
   */
  static RecordDialog findRecordDialog(FloatingMain main)
  {
    for (Object entry : main.items)
    {
      if (entry instanceof RecordDialog)
        return (RecordDialog)entry;
    }
    return null;
  }

  /**
   * Returns the earliest PointSettingDialog added to items, or null.
   */
  static PointSettingDialog findPointSettingDialog(FloatingMain main)
  {
    for (Object entry : main.items)
    {
      if (entry instanceof PointSettingDialog)
        return (PointSettingDialog)entry;
    }
    return null;
  }

  /**
   * Keeps the first marker's point for each index, so a type 2 point's two markers yield one
   * entry; the result follows HashMap order, not scene order.
   */
  final List getDistinctPlans()
  {
    HashMap pointsByIndex = new HashMap();
    Iterator iterator = sceneItems.iterator();
    while (iterator.hasNext())
    {
      TouchPointItem item = (TouchPointItem)iterator.next();
      String key = String.valueOf(item.getPoint().getIndex());
      if (!pointsByIndex.containsKey(key))
        pointsByIndex.put(key, item.getPoint());
    }
    return new ArrayList(pointsByIndex.values());
  }

  /**
   * Needs attachActivity first, since showItem reads activity. The ball is created once; an
   * existing list is shown again along with it.
   */
  public final void onResume()
  {
    Logger.logTagged("FloatingMain", "onActivityResumed");
    if (ballItem == null)
    {
      ballItem = new BallItem();
      ballItem.setWindowManager(windowManager);
      ballItem.setHostInfo(hostInfo);
      ballItem.setDialogListener(this);
      ballItem.setPlanListener(this);
      ballItem.setRecordListener(this);
      ballItem.setBallListener(this);
      ballItem.create();
      items.add(ballItem);
    }
    showItem(ballItem);
    if (listItem != null)
      showListItem();
    ballItem.update();
  }

  /**
   * Stores the host and builds the tip popup, whose text says new touch points appear here and
   * that a long press sets their properties.
   */
  public final void attachActivity(Activity host)
  {
    activity = host;
    windowManager = activity.getWindowManager();
    hostInfo.activity = host;
    hostInfo.packageName = host.getPackageName();
    smallGap = DisplayUtil.getInstance().dpToPx(15.0F);
    largeGap = DisplayUtil.getInstance().dpToPx(80.0F);
    TextView tipView = new TextView(activity);
    tipView.setText("新触点默认在这生成，长按可设置属性");
    tipView.setGravity(Gravity.CENTER);
    tipView.setTextColor(Color.WHITE);
    tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    tipView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    tipView.setPadding(20, 20, 20, 20);
    tipPopup = new PopupWindow(activity);
    tipPopup.setContentView(tipView);
    tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    tipPopup.setBackgroundDrawable(ResourceUtil.getDrawable("ic_bg_popup_bg"));
    tipPopup.setFocusable(true);
    tipPopup.setOutsideTouchable(true);
    // Measured now so showTipAt can read the width before the popup is ever shown.
    tipPopup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
  }

  @Override
  public final void onClosed()
  {
    MainThread.post(new ClosedTask(this));
  }

  /**
   * Locks every marker before the run starts; the runner is started even when currentRecord is
   * null.
   */
  @Override
  public final void onStart()
  {
    Iterator iterator = sceneItems.iterator();
    while (iterator.hasNext())
    {
      TouchPointItem item = (TouchPointItem)iterator.next();
      item.setEditable(false);
    }
    if (currentRecord != null)
    {
      // tipCount counts every start with a record, but the callback fires only on the first start
      // or 30 s after the last one: starts at 0 s, 10 s and 35 s call it with counts 1 and 3.
      tipCount++;
      if ((lastTipTime == 0L) || (System.currentTimeMillis() - lastTipTime >= 30000L))
      {
        lastTipTime = System.currentTimeMillis();
        if (FloatingManager.getInstance().getRunCallback() != null)
          FloatingManager.getInstance().getRunCallback().onPlanRun(currentRecord, tipCount);
      }
    }
    PlanRunner.getInstance().start(currentRecord, getDistinctPlans(), this);
    StateNotifier.notifyChanged();
  }

  /**
   * Unlocks every marker for editing again, then stops the runner and notifies state listeners.
   */
  @Override
  public final void onStop()
  {
    Iterator iterator = sceneItems.iterator();
    while (iterator.hasNext())
    {
      TouchPointItem item = (TouchPointItem)iterator.next();
      item.setEditable(true);
    }
    PlanRunner.getInstance().stop();
    StateNotifier.notifyChanged();
  }

  @Override
  public final void onRecordSelected(PlanRecord record, boolean fromUser)
  {
    // busy and currentRecord are set at once on the calling thread; only the rest of the work is
    // posted.
    busy = true;
    currentRecord = record;
    MainThread.post(new SelectRecordTask(this, record));
  }

  @Override
  public final void onRecordCleared(PlanRecord record)
  {
    if (busy)
      busy = false;
    // record must not be null while currentRecord is set, since its id is read; currentRecord is
    // cleared only for the same id.
    if ((currentRecord != null) && (currentRecord.id == record.id))
      currentRecord = null;
    MainThread.post(new ClearRecordTask(this, record));
  }

  @Override
  public final void onPlanSelected(TouchPoint point)
  {
    MainThread.post(new AddPointTask(this, point));
  }

  @Override
  public final void savePlan(String json, boolean closeAfter)
  {
    String startTime = null;
    busy = true;
    String planName = null;
    int looperType = 0;
    int looperCount = 0;
    int planLooperTime = 0;
    int startMode = 1;
    int recordId = -1;
    boolean parsed = false;
    // Empty json skips parsing: parsed stays false, startMode 1 and recordId -1. On a parse error,
    // fields read before the failing key keep their values, but parsed is false.
    if (!TextUtils.isEmpty(json))
    {
      try
      {
        // getString and getInt throw on a missing key, so all six keys must be present for parsed
        // to become true; only mIds is optional and defaults to -1.
        JSONObject object = new JSONObject(json);
        planName = object.getString("planName");
        startTime = object.getString("startTime");
        looperType = object.getInt("looperType");
        looperCount = object.getInt("looperCount");
        planLooperTime = object.getInt("planLooperTime");
        startMode = object.getInt("startMode");
        recordId = object.has("mIds") ? object.getInt("mIds") : -1;
        parsed = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        recordId = -1;
        parsed = false;
      }
    }
    Logger.info("保存方案 -> " + recordId);
    // The raw json goes along with the parsed fields so the posted task gets both.
    MainThread.post(new SavePlanTask(this, json, parsed, planName, looperType, looperCount, planLooperTime, startMode, startTime, recordId, closeAfter));
  }

  @Override
  public final void updatePlanState(boolean active, TouchPoint point)
  {
    MainThread.post(new PointStateTask(this, active, point));
  }

  @Override
  public final List getPlans()
  {
    // Returns the live sceneItems list, so changes by a caller change the scene.
    return sceneItems;
  }

  public final void flushItems()
  {
  }

  /**
   * Replaces the point on the first marker with a matching index only, so only the start marker of
   * a type 2 point changes; a null point, an empty scene or no match does nothing.
   */
  @Override
  public final void replacePlan(TouchPoint point)
  {
    if ((point != null) && (sceneItems.size() > 0))
    {
      int index = 0;
      TouchPointItem item;
      while (true)
      {
        if (index >= sceneItems.size())
        {
          item = null;
          index = -1;
          break;
        }
        item = (TouchPointItem)sceneItems.get(index);
        TouchPoint current = item.getPoint();
        if (point.getIndex() == current.getIndex())
          break;
        index++;
      }
      if (index >= 0)
      {
        item.setPoint(point);
        sceneItems.set(index, item);
      }
    }
  }

  public final void pruneItems()
  {
  }

  /**
   * Showing goes through showItem, so the finishing check and first-time tip apply; hiding keeps
   * markers in both lists.
   */
  @Override
  public final void setPlansActive(boolean active)
  {
    Iterator iterator = sceneItems.iterator();
    while (iterator.hasNext())
    {
      TouchPointItem item = (TouchPointItem)iterator.next();
      if (active)
        showItem(item);
      else
        item.hide();
    }
  }

  /**
   * Hides every window but keeps it in items, so it can be shown again.
   */
  public final void dismissAll()
  {
    Iterator iterator = items.iterator();
    while (iterator.hasNext())
    {
      FloatingItem item = (FloatingItem)iterator.next();
      item.hide();
    }
  }

  /**
   * Collapses the ball only when it is expanded.
   */
  public final void dismissItem()
  {
    if ((ballItem != null) && (ballItem.isExpanded()))
      ballItem.collapse();
  }

  @Override
  public final void dismissListItem()
  {
    // Does nothing until showListItem has created the list.
    if (listItem != null)
      listItem.collapse();
  }

  public final PlanRecord getCurrentRecord()
  {
    return currentRecord;
  }

  @Override
  public void onDismiss()
  {
    MainThread.post(new DismissTask(this));
  }

  @Override
  public final void showFloating(int type, DialogParams params) {
    Logger.log("hhhhh-showFloatingDlg");
    MainThread.post(new ShowDialogTask(this, type, params));
  }

  @Override
  public final void hideFloating(int type) {
    Logger.log("hhhhh-hideFloatingDlg");
    MainThread.post(new HideDialogTask(this, type));
  }
}
