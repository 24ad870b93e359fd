/*
 * Drives one screen of stacked levels: menu, lists, the tasks of one list, themes and tutorial.
 * The level field decides which input is honoured, and goBack unwinds one level at a time.
 * View-model LiveData fills allWorks and allTasks, and refreshWorks and refreshTasks filter these
 * into works and tasks, hiding a row that waits on its Undo snackbar. Transitions post one
 * runnable per visible row, and the two animation flags block input until they end. A create row
 * opened by pull, pinch or tap saves a new list or task and renumbers the order; swipes complete
 * or remove rows, drags reorder them, and reminders are set through AlarmManager.
 */
package com.welrador.tasktodo.todo.ui.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.data.entity.TaskEntity;
import app.data.entity.WorkEntity;
import app.iother.core.AssetsHelper;
import app.rate.common.PrefsManager;
import app.rate.dialog.RateDialog;
import app.refresh.footer.BackPreviousFooter;
import app.refresh.header.CreateHeader;
import app.refresh.header.EmptyHeader;
import app.task.model.Category;
import app.task.model.ColorTheme;
import app.task.model.TaskModel;
import app.task.ui.animation.CreateTaskSlideIn;
import app.task.ui.animation.CreateWorkSlideIn;
import app.task.ui.animation.ItemSlideRunnable;
import app.task.ui.animation.RevealTaskItem;
import app.task.ui.animation.RevealWorkItem;
import app.task.ui.animation.RevealWorkItemWithTag;
import app.task.ui.animation.ShowTaskListRunnable;
import app.task.ui.animation.TaskCreateAnimation;
import app.task.ui.animation.TaskItemSlideRunnable;
import app.task.ui.animation.TaskSnackbarCallback;
import app.task.ui.animation.ThemeListScrollRunnable;
import app.task.ui.animation.UndoTaskRemoveClickListener;
import app.task.ui.animation.UndoWorkRemoveClickListener;
import app.task.ui.animation.WorkCreateAnimation;
import app.task.ui.animation.WorkItemSlideRunnable;
import app.task.ui.animation.WorkListScrollRunnable;
import app.task.ui.animation.WorkSnackbarCallback;
import app.task.viewmodel.TaskViewModel;
import app.task.viewmodel.WorkViewModel;
import app.todo.list.GuideAdapter;
import app.todo.list.MenuAdapter;
import app.todo.list.TaskAdapter;
import app.todo.list.ThemeAdapter;
import app.todo.list.TutorialAdapter;
import app.todo.list.WorkAdapter;
import app.todo.list.swipe.SwipeCallback;
import app.ui.holder.list.TaskHolder;
import app.ui.holder.list.TutorialHolder;
import app.ui.holder.list.TutorialColorListener;
import app.ui.holder.list.WorkHolder;

import com.cyriren.iother.ITextView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;
import com.welrador.tasktodo.todo.R;
import com.welrador.tasktodo.todo.alarm.broadcast.TaskBroadcast;
import com.welrador.tasktodo.todo.views.RecyclerViewHandlerClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The launcher: the menu, the lists, the tasks of one list, the themes and the tutorial, each a
 * SpringView around a RecyclerViewHandlerClick, with the guide pages on first open.
 */
public final class MainActivity extends AppCompatActivity implements MenuAdapter.OnMenuItemClickListener,
        WorkAdapter.WorkListener, TaskAdapter.OnTaskActionListener, ThemeAdapter.OnThemeClickListener,
        TutorialAdapter.TutorialSelectListener, GuideAdapter.OnGuideActionListener, SwipeCallback.SwipeListener,
        RecyclerViewHandlerClick.OnRecyclerListener, SpringView.OnFreshListener {

    /**
     * Values of level. goBack steps from task to list to menu, and from theme or tutorial straight
     * to menu.
     */
    public static final int LEVEL_MENU = 0;
    public static final int LEVEL_WORK = 1;
    public static final int LEVEL_TASK = 2;
    public static final int LEVEL_THEME = 3;
    public static final int LEVEL_TUTORIAL = 4;

    /**
     * Menu row ids, which refreshMenu assigns from the title index; onMenuItemClick branches on
     * them.
     */
    public static final int MENU_LIST = 0;
    public static final int MENU_THEME = 1;
    public static final int MENU_TUTORIAL = 2;

    /**
     * Preference keys. The first-open flag decides whether the guide pager shows, the rate flag
     * lets back leave without the rate dialog, and the theme key stores an index into the themes
     * asset array.
     */
    public static final String KEY_FIRST_OPEN = "key_is_first_open_list_01";
    public static final String KEY_IS_RATE = "key_is_rate";
    public static final String KEY_THEME = "key_theme_index";

    /**
     * Of these durations, this class reads only animationDuration, for row, create-row and flash
     * animations.
     */
    public final long animationDuration = 300L;
    public final long rotateDuration = 200L;
    public final long moveDuration = 300L;
    public final long animationDelay = 350L;
    public final long hideMenuDelay = 350L;

    /**
     * screenHeight is set in onCreate; of the other geometry fields, this class reads only anchorY
     * and translationListY, which foldRows hands to the fold runnables.
     */
    public int screenHeight;
    public float fromTranslationY;
    public float toTranslationY;
    public float selectedFromTranslationY;
    public float selectedToTranslationY;
    public int anchorY;
    public int translationListY;
    // animationDone guards the menu and the create row, animationFinished the list levels.
    public boolean animationDone = true;
    public boolean animationFinished = true;

    /**
     * selectedMenuPosition and selectedWorkPosition remember the row a level was opened from, so
     * goBack slides rows back toward that row.
     */
    public int level = LEVEL_MENU;
    public int selectedMenuPosition;
    public int selectedWorkPosition;
    /**
     * The list whose tasks are shown. It is null outside the task level, and refreshTasks then
     * keeps no tasks.
     */
    public WorkEntity currentWork;
    // Position the open create row inserts at, or -1 while it is closed.
    public int createPosition = -1;
    /**
     * Set when a drag drops a row; onItemCleared writes the new order only while it is set, then
     * resets it.
     */
    public boolean orderChanged;

    /**
     * allWorks and allTasks hold the latest observed data. works and tasks are the filtered lists
     * that swipe and drag positions index into, so an adapter position maps straight to them.
     */
    public List<WorkEntity> allWorks = new ArrayList<>();
    public List<TaskEntity> allTasks = new ArrayList<>();
    public final ArrayList<WorkEntity> works = new ArrayList<>();
    public final ArrayList<TaskEntity> tasks = new ArrayList<>();

    /**
     * Pending-removal state per kind. While removedWork or removedTask is set and the flag is
     * true, the refresh methods keep hiding that row; the index records where the row stood.
     */
    public boolean workRemovalPending;
    public int removedWorkIndex = -1;
    public WorkEntity removedWork;
    public boolean taskRemovalPending;
    public int removedTaskIndex = -1;
    public TaskEntity removedTask;
    /**
     * The snackbar on screen and the callback added to it, kept so finishPendingRemoval can run
     * that callback itself before a new removal.
     */
    public Snackbar snackbar;
    public BaseTransientBottomBar.BaseCallback<Snackbar> snackbarCallback;

    public PrefsManager prefs;
    public WorkViewModel workViewModel;
    public TaskViewModel taskViewModel;
    public MenuAdapter menuAdapter;
    public WorkAdapter workAdapter;
    public TaskAdapter taskAdapter;
    public ThemeAdapter themeAdapter;
    public TutorialAdapter tutorialAdapter;
    public GuideAdapter guideAdapter;
    public CreateHeader workHeader;
    public CreateHeader taskHeader;

    /**
     * Views looked up by id. A view not found is stored as null, so it is searched for again on
     * every call.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        prefs = PrefsManager.Companion.getInstance(this);

        // Each adapter reports back to this activity through its listener field, so all navigation
        // state lives here.
        menuAdapter = new MenuAdapter(this);
        menuAdapter.listener = this;
        workAdapter = new WorkAdapter(this);
        workAdapter.listener = this;
        taskAdapter = new TaskAdapter(this);
        taskAdapter.listener = this;
        themeAdapter = new ThemeAdapter(this);
        themeAdapter.listener = this;
        tutorialAdapter = new TutorialAdapter(this);
        tutorialAdapter.listener = this;

        // The two create headers are kept in fields so applyTheme can recolour them; the other
        // levels get empty headers.
        workHeader = new CreateHeader();
        taskHeader = new CreateHeader();
        // Only the menu has no back footer. On every other level a pull-up reaches onLoadmore,
        // which goes back one level.
        setUpLevel(R.id.spv_pull_layout_menu, R.id.rv_menu, menuAdapter, new EmptyHeader(), false);
        setUpLevel(R.id.spv_pull_layout_work, R.id.rv_work, workAdapter, workHeader, true);
        setUpLevel(R.id.spv_pull_layout_task, R.id.rv_task, taskAdapter, taskHeader, true);
        setUpLevel(R.id.spv_pull_layout_theme, R.id.rv_theme, themeAdapter, new EmptyHeader(), true);
        setUpLevel(R.id.spv_pull_layout_tutorial, R.id.rv_tutorial, tutorialAdapter, new EmptyHeader(), true);
        // Swipe and drag work only on the list and task levels, each with its own callback that
        // reports to this activity.
        new ItemTouchHelper(new SwipeCallback(this)).attachToRecyclerView((RecyclerView) findCachedViewById(R.id.rv_work));
        new ItemTouchHelper(new SwipeCallback(this)).attachToRecyclerView((RecyclerView) findCachedViewById(R.id.rv_task));
        // Clicks on the list views themselves go to onListAreaClick; each view is cast to the
        // custom list type.
        findCachedViewById(R.id.rv_work).setOnClickListener(view -> onListAreaClick((RecyclerViewHandlerClick) view));
        findCachedViewById(R.id.rv_task).setOnClickListener(view -> onListAreaClick((RecyclerViewHandlerClick) view));
        ((EditText) findCachedViewById(R.id.et_create_item)).setOnEditorActionListener((view, actionId, event) -> {
            // Only the keyboard's Done action saves. Returning false leaves any other action to
            // its default handling.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false;
            saveCreate(view.getText().toString());
            return true;
        });

        // Themes and tutorial entries come from JSON assets. Each set is diffed against the
        // adapter's current items before being added, so the adapter gets item-level insert
        // notices instead of a full redraw.
        Gson gson = new Gson();
        AssetsHelper assets = AssetsHelper.Companion.getInstance(this);
        List<ColorTheme> themes = Arrays.asList(gson.fromJson(assets.loadJSON("json/themes.json"), ColorTheme[].class));
        DiffUtil.DiffResult themeDiff = DiffUtil.calculateDiff(themeAdapter.new ThemeDiffCallback(themeAdapter.themeModels, themes));
        themeAdapter.themeModels.addAll(themes);
        themeDiff.dispatchUpdatesTo(themeAdapter);
        List<Category> tutorials = Arrays.asList(gson.fromJson(assets.loadJSON("json/tutorial.json"), Category[].class));
        DiffUtil.DiffResult tutorialDiff = DiffUtil.calculateDiff(tutorialAdapter.new TutorialDiffCallback(tutorialAdapter.tutorialModels, tutorials));
        tutorialAdapter.tutorialModels.addAll(tutorials);
        tutorialDiff.dispatchUpdatesTo(tutorialAdapter);
        // A stored index outside the loaded themes, or the default -1, gives a null theme. For
        // example, a saved 7 with 5 themes loaded falls back to null.
        int themeIndex = prefs.getInt(KEY_THEME, -1);
        applyTheme(themeIndex >= 0 && themeIndex < themes.size() ? themes.get(themeIndex) : null);
        // Built before any data arrives, so the list count starts at the size of the still-empty
        // works.
        refreshMenu();

        // The Android view-model factory ties both view models to this activity, so they outlive
        // configuration changes.
        ViewModelProvider provider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        workViewModel = provider.get(WorkViewModel.class);
        taskViewModel = provider.get(TaskViewModel.class);
        // Each emission replaces allWorks wholesale and rebuilds the displayed lists, which also
        // rebuilds the menu counts.
        workViewModel.getWorks().observe(this, list -> {
            allWorks = list;
            refreshWorks();
        });
        // Task changes also resync each list's stored task count; where a count differs, that
        // update makes the works observer fire again.
        taskViewModel.getTasks().observe(this, list -> {
            allTasks = list;
            refreshTasks();
            updateTaskCounts();
        });

        // The guide shows while the first-open flag is absent or true; onSkipClicked stores false.
        if (prefs.getBoolean(KEY_FIRST_OPEN, true)) {
            guideAdapter = new GuideAdapter(this);
            guideAdapter.guideIds.addAll(Arrays.asList(R.drawable.guide_create, R.drawable.guide_swipe, R.drawable.guide_back));
            guideAdapter.listener = this;
            ViewPager2 pager = (ViewPager2) findCachedViewById(R.id.vp_guide);
            pager.setAdapter(guideAdapter);
            pager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires one level: a header for pull-down, an optional back footer for pull-up, this activity
     * as pull listener, and a vertical list that reports pinches to this activity.
     */
    private void setUpLevel(int springId, int listId, RecyclerView.Adapter adapter, com.liaoinstan.springview.container.BaseHeader header, boolean backFooter) {
        SpringView spring = (SpringView) findCachedViewById(springId);
        spring.setHeader(header);
        if (backFooter) spring.setFooter(new BackPreviousFooter());
        spring.setListener(this);
        RecyclerViewHandlerClick list = (RecyclerViewHandlerClick) findCachedViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setListener(this);
    }

    public final View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Animates a row's translationY from its index_from_translation_Y tag to its
     * index_to_translation_Y tag, speeding up when it leaves and slowing down when it arrives.
     */
    public final void animateItem(View view, boolean leaving) {
        Object from = view.getTag(R.id.index_from_translation_Y);
        Object to = view.getTag(R.id.index_to_translation_Y);
        // A row without both Float tags keeps its place and is not animated.
        if (!(from instanceof Float) || !(to instanceof Float)) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, (Float) from, (Float) to);
        animator.setInterpolator(leaving ? new AccelerateInterpolator() : new DecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.start();
    }

    // ---- data ----

    public final void refreshWorks() {
        works.clear();
        for (WorkEntity work : allWorks) {
            // A work is dropped only while a removal is pending and its id matches the removed
            // one. For example, with ids 1, 2 and 3 and 2 swiped away, the adapter gets 1 and 3
            // until removedWork is cleared.
            if (!workRemovalPending || removedWork == null || work.id != removedWork.id) works.add(work);
        }
        workAdapter.setItems(works);
        // The menu count follows the filtered size, so a pending removal lowers it at once.
        refreshMenu();
    }

    public final void refreshTasks() {
        tasks.clear();
        for (TaskEntity task : allTasks) {
            // Only tasks of the open list are kept, minus a pending removal; with no open list the
            // adapter gets an empty list.
            if (currentWork != null && task.workId == currentWork.id
                    && (!taskRemovalPending || removedTask == null || task.id != removedTask.id)) tasks.add(task);
        }
        taskAdapter.setTasks(tasks);
    }

    public final void refreshMenu() {
        String[] titles = {getString(R.string.menu_list), getString(R.string.menu_themes), getString(R.string.menu_tutorial)};
        // Counts are the displayed lists, the theme items and the tutorial items. The theme count
        // is built but hidden by showCount.
        int[] counts = {works.size(), themeAdapter.getItemCount(), tutorialAdapter.getItemCount()};
        List<TaskModel> menus = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TaskModel menu = new TaskModel();
            menu.id = i;
            menu.title = titles[i];
            menu.count = counts[i];
            menu.showCount = i != MENU_THEME;
            menus.add(menu);
        }
        menuAdapter.setMenus(menus);
    }

    // Keeps each list's task_count equal to its number of tasks.
    private void updateTaskCounts() {
        for (WorkEntity work : allWorks) {
            // The count is read synchronously from the DAO on the observer's thread, once per
            // list. A write is issued only where the stored count differs, so a consistent state
            // writes nothing and the observers settle.
            int count = taskViewModel.repository.taskDao.countTasksInWork(work.id);
            if (count != work.taskCount) {
                WorkEntity changed = work.copy();
                changed.taskCount = count;
                workViewModel.update(changed);
            }
        }
    }

    public final void deleteWorks(WorkEntity[] entities) {
        workViewModel.delete(entities);
    }

    public final void deleteTasks(TaskEntity[] entities) {
        taskViewModel.delete(entities);
    }

    /**
     * Clearing removedWork ends the filtering in refreshWorks whatever the pending flag says, and
     * the menu is rebuilt with the current count.
     */
    public final void onWorkSnackbarDismissed() {
        removedWork = null;
        removedWorkIndex = -1;
        refreshMenu();
    }

    /**
     * Clearing removedTask likewise lets refreshTasks show every task of the open list again.
     */
    public final void onTaskSnackbarDismissed() {
        removedTask = null;
        removedTaskIndex = -1;
    }

    // A deleted task's alarm is cancelled.
    public final void onTaskDeleted(TaskEntity task) {
        Intent intent = new Intent(this, TaskBroadcast.class).setAction(TaskBroadcast.ACTION_TASK_BROADCAST_LIST);
        // FLAG_NO_CREATE only finds an intent already made with this request code (the task id)
        // and action; extras take no part in the match. A null result means no alarm is set, so
        // nothing is cancelled.
        PendingIntent pending = PendingIntent.getBroadcast(this, task.id, intent, PendingIntent.FLAG_NO_CREATE);
        if (pending != null) ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pending);
    }

    // ---- navigation ----

    private int contentTop() {
        // Screen y of the content frame's top; the row animations take it as their offset.
        int[] location = new int[2];
        findCachedViewById(R.id.fl_content).getLocationOnScreen(location);
        return location[1];
    }

    private LinearLayoutManager manager(int listId) {
        return (LinearLayoutManager) ((RecyclerView) findCachedViewById(listId)).getLayoutManager();
    }

    // Clears the translations the last animations left, so rows are measured where they rest.
    private void resetRows(int listId) {
        RecyclerView list = (RecyclerView) findCachedViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setTranslationY(0f);
        }
    }

    private void showTitle(int textId) {
        ((ITextView) findCachedViewById(R.id.itv_title)).setText(textId);
    }

    @Override
    public void onMenuItemClick(TaskModel menu) {
        // Ignored while any transition runs, or when the menu is not the current level.
        if (!animationDone || !animationFinished || level != LEVEL_MENU) return;
        animationDone = false;
        // The callback passes the model, so its row position is found by equality in the menu
        // list.
        int position = menuAdapter.menuModels.indexOf(menu);
        selectedMenuPosition = position;
        int offset = contentTop();
        LinearLayoutManager manager = manager(R.id.rv_menu);
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // One counter is shared by all row runnables of this transition, together with the first
        // and last visible positions.
        Ref.IntRef counter = new Ref.IntRef();
        for (int i = first; i <= last; i++) {
            View row = manager.findViewByPosition(i);
            row.setTag(i);
            // The list entry uses the work slide; themes and tutorial use the task slide.
            row.post(menu.id == MENU_LIST ? new WorkItemSlideRunnable(this, row, offset, position, counter, last, first)
                    : new TaskItemSlideRunnable(this, row, offset, position, counter, last, first));
        }
        View clicked = manager.findViewByPosition(position);
        if (menu.id == MENU_LIST) {
            level = LEVEL_WORK;
            resetRows(R.id.rv_work);
            findCachedViewById(R.id.rv_work).post(new WorkListScrollRunnable(this, clicked, offset));
        } else if (menu.id == MENU_THEME) {
            level = LEVEL_THEME;
            resetRows(R.id.rv_theme);
            findCachedViewById(R.id.rv_theme).post(new ThemeListScrollRunnable(this, clicked, offset));
        } else {
            // The tutorial level simply appears with its own title and gets no list scroll
            // animation.
            level = LEVEL_TUTORIAL;
            showTitle(R.string.menu_tutorial);
            findCachedViewById(R.id.spv_pull_layout_tutorial).setVisibility(View.VISIBLE);
        }
    }

    // A tap on a list's row opens its tasks.
    @Override
    public void onWorkClick(WorkEntity work) {
        // A tap is also ignored while the create row is open.
        if (!animationDone || !animationFinished || level != LEVEL_WORK || createPosition >= 0) return;
        int position = works.indexOf(work);
        // A work not in the displayed list, such as one waiting on Undo, is ignored.
        if (position < 0) return;
        animationFinished = false;
        // Level and currentWork are set before refreshTasks, so the task list is filtered for this
        // work.
        level = LEVEL_TASK;
        currentWork = work;
        selectedWorkPosition = position;
        int offset = contentTop();
        LinearLayoutManager manager = manager(R.id.rv_work);
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        Ref.IntRef counter = new Ref.IntRef();
        for (int i = first; i <= last; i++) {
            View row = manager.findViewByPosition(i);
            row.setTag(i);
            row.post(new RevealWorkItemWithTag(this, row, offset, position, counter, last, first));
        }
        resetRows(R.id.rv_task);
        refreshTasks();
        // The task list reveal starts from the tapped row's view.
        findCachedViewById(R.id.rv_task).post(new ShowTaskListRunnable(this, manager.findViewByPosition(position), offset, position));
    }

    public final void goBack() {
        if (!animationDone || !animationFinished || level == LEVEL_MENU) return;
        // Closing the create row first stops its position from carrying into the level above.
        closeCreate();
        int offset = contentTop();
        if (level == LEVEL_TASK) {
            animationFinished = false;
            level = LEVEL_WORK;
            // With no visible task rows nothing folds, so the task level hides at once and the
            // guard is released here; otherwise the fold runnables end the transition.
            if (!foldRows(R.id.rv_task, offset, true)) {
                findCachedViewById(R.id.spv_pull_layout_task).setVisibility(View.INVISIBLE);
                animationFinished = true;
            }
            // The list rows slide back toward the row that opened the task level.
            slideRowsBack(R.id.rv_work, offset, selectedWorkPosition);
            findCachedViewById(R.id.spv_pull_layout_work).setVisibility(View.VISIBLE);
            showTitle(R.string.menu_list);
            // Clearing currentWork makes later task refreshes empty until another list opens.
            currentWork = null;
            return;
        }
        if (level == LEVEL_WORK) {
            animationFinished = false;
            if (!foldRows(R.id.rv_work, offset, false)) {
                findCachedViewById(R.id.spv_pull_layout_work).setVisibility(View.INVISIBLE);
                animationFinished = true;
            }
        } else {
            // Theme and tutorial levels just hide, with no fold.
            findCachedViewById(level == LEVEL_THEME ? R.id.spv_pull_layout_theme : R.id.spv_pull_layout_tutorial).setVisibility(View.INVISIBLE);
        }
        // Level becomes menu before the slide, so menu input is accepted once the guards clear.
        level = LEVEL_MENU;
        slideRowsBack(R.id.rv_menu, offset, selectedMenuPosition);
        findCachedViewById(R.id.spv_pull_layout_menu).setVisibility(View.VISIBLE);
        showTitle(R.string.app_name);
    }

    // Folds the visible rows into the row they came from; false when there is no row to fold.
    private boolean foldRows(int listId, int offset, boolean taskRows) {
        LinearLayoutManager manager = manager(listId);
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // The first position is -1 when nothing is visible, so an empty level returns false and
        // the caller hides it at once.
        if (first < 0 || last < first) return false;
        Ref.IntRef counter = new Ref.IntRef();
        for (int i = first; i <= last; i++) {
            View row = manager.findViewByPosition(i);
            row.setTag(i);
            // Task rows fold toward anchorY, list rows toward translationListY.
            row.post(taskRows ? new RevealTaskItem(this, row, offset, anchorY, counter, last, first)
                    : new RevealWorkItem(this, row, offset, translationListY, counter, last, first));
        }
        return true;
    }

    private void slideRowsBack(int listId, int offset, int position) {
        resetRows(listId);
        LinearLayoutManager manager = manager(listId);
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // Starting at 0 skips the -1 an empty list reports; last is then -1 as well, so no row is
        // posted.
        for (int i = Math.max(first, 0); i <= last; i++) {
            View row = manager.findViewByPosition(i);
            row.setTag(i);
            row.post(new ItemSlideRunnable(this, row, offset, position));
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds levels first. At the menu it leaves directly once the rate flag is set;
        // otherwise it shows the rate dialog with a threshold of 3 and finishActivity true.
        if (level != LEVEL_MENU) {
            goBack();
        } else if (prefs.getBoolean(KEY_IS_RATE, false)) {
            super.onBackPressed();
        } else {
            new RateDialog(this, 3f, true).show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down opens the create row at the top only on the list and task levels; the pull is
        // finished either way so the header springs back.
        if (level == LEVEL_WORK || level == LEVEL_TASK) openCreate(0, null);
        finishPull();
    }

    @Override
    public void onLoadmore() {
        // The pull is finished before goBack so the footer resets on the level being left.
        finishPull();
        goBack();
    }

    private void finishPull() {
        // All five spring views are finished, so there is no need to track which level was pulled.
        int[] springs = {R.id.spv_pull_layout_menu, R.id.spv_pull_layout_work, R.id.spv_pull_layout_task,
                R.id.spv_pull_layout_theme, R.id.spv_pull_layout_tutorial};
        for (int spring : springs) {
            ((SpringView) findCachedViewById(spring)).onFinishFreshAndLoad();
        }
    }

    @Override
    public void onPinchIn(RecyclerViewHandlerClick recyclerView) {
        // A pinch-in acts like back.
        goBack();
    }

    @Override
    public void onPinchOut(RecyclerViewHandlerClick recyclerView, float focusX, float focusY) {
        View row = recyclerView.findChildViewUnder(focusX, focusY);
        if (row == null || !animationDone || !animationFinished) return;
        // The create row goes after the row under the fingers; for example, a pinch over row 2
        // opens it at 3.
        int position = recyclerView.getChildAdapterPosition(row) + 1;
        // The list id must match the current level, so a pinch on a hidden list does nothing.
        if (level == LEVEL_WORK && recyclerView.getId() == R.id.rv_work) {
            openCreate(position, new WorkCreateAnimation(this, row, contentTop()));
        } else if (level == LEVEL_TASK && recyclerView.getId() == R.id.rv_task) {
            openCreate(position, new TaskCreateAnimation(this, row, contentTop()));
        }
    }

    // A tap on the empty area below the rows opens the create row after the last one.
    private void onListAreaClick(RecyclerViewHandlerClick list) {
        if (!animationDone || !animationFinished) return;
        int count = list.getAdapter().getItemCount();
        // findViewByPosition gives null when the last row is off screen or the list is empty
        // (count 0 looks up -1), and the list itself becomes the anchor.
        View last = list.getLayoutManager().findViewByPosition(count - 1);
        View anchor = last != null ? last : list;
        // The offset is raised by the last row's height when that row is on screen.
        int offset = contentTop() - (last != null ? last.getHeight() : 0);
        if (level == LEVEL_WORK && list.getId() == R.id.rv_work) {
            // The create position is count, one past the last row.
            openCreate(count, new CreateWorkSlideIn(this, anchor, offset));
        } else if (level == LEVEL_TASK && list.getId() == R.id.rv_task) {
            openCreate(count, new CreateTaskSlideIn(this, anchor, offset));
        }
    }

    // ---- create ----

    /**
     * Opens the create row for a new list or task at position; a null animation opens it at the
     * top, pushing the rows down.
     */
    public final void openCreate(int position, Runnable animation) {
        // Only one create row at a time; a second open is ignored, and closeCreate resets the
        // position to -1.
        if (createPosition >= 0) return;
        createPosition = position;
        View createItem = findCachedViewById(R.id.layout_create_item);
        if (animation != null) {
            // The pinch-out animations set animationDone again when their slide ends.
            animationDone = !(animation instanceof WorkCreateAnimation || animation instanceof TaskCreateAnimation);
            animation.run();
        } else {
            // The row is shown in place and the list is pushed down by its height; the from and to
            // tags record 0 and that height for later animations.
            createItem.setTranslationY(0f);
            createItem.setVisibility(View.VISIBLE);
            View list = findCachedViewById(level == LEVEL_WORK ? R.id.rv_work : R.id.rv_task);
            list.setTag(R.id.rv_from_translation_Y, 0f);
            list.setTag(R.id.rv_to_translation_Y, (float) createItem.getHeight());
            list.setTranslationY(createItem.getHeight());
        }
        EditText edit = (EditText) findCachedViewById(R.id.et_create_item);
        // The field is cleared and focused and the soft keyboard is requested, so typing can start
        // at once.
        edit.setText("");
        edit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Saves a non-blank title as a new list or task at the create row's position, renumbering the
     * rows after it, and closes the row.
     */
    public final void saveCreate(String text) {
        String title = text.trim();
        // The position is read before closeCreate resets createPosition to -1.
        int position = createPosition;
        closeCreate();
        // Blank text, or a call with no create row open, saves nothing; the row is closed either
        // way.
        if (title.length() == 0 || position < 0) return;
        long now = System.currentTimeMillis();
        if (level == LEVEL_WORK) {
            WorkEntity work = new WorkEntity();
            work.setTitle(title);
            work.setStartTime(now);
            // The position is clamped to the list size; for example, position 9 with 4 lists gives
            // sequence 4, the end.
            work.setSequence(Math.min(position, works.size()));
            ArrayList<WorkEntity> ordered = new ArrayList<>(works);
            // Inserting the new work shifts later rows by one. saveWorkOrder then rewrites their
            // sequences and skips any row whose id is 0.
            ordered.add(work.sequence, work);
            saveWorkOrder(ordered);
            // The new row is inserted after the reorder update has been issued.
            workViewModel.insert(work);
        } else if (level == LEVEL_TASK && currentWork != null) {
            TaskEntity task = new TaskEntity();
            task.setTitle(title);
            task.setStartTime(now);
            task.setWorkId(currentWork.id);
            // Same clamp for tasks; for example, position 5 with 2 tasks gives order 2.
            task.setOrder(Math.min(position, tasks.size()));
            ArrayList<TaskEntity> ordered = new ArrayList<>(tasks);
            ordered.add(task.order, task);
            saveTaskOrder(ordered);
            taskViewModel.insert(task);
        }
    }

    public final void closeCreate() {
        // Returns at once when no create row is open, so goBack and saveCreate can call it at any
        // time.
        if (createPosition < 0) return;
        createPosition = -1;
        EditText edit = (EditText) findCachedViewById(R.id.et_create_item);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit.getWindowToken(), 0);
        edit.setText("");
        findCachedViewById(R.id.layout_create_item).setVisibility(View.INVISIBLE);
        for (int listId : new int[]{R.id.rv_work, R.id.rv_task}) {
            View list = findCachedViewById(listId);
            // Both lists slide back to zero translation whichever one was pushed, and each is
            // marked as not animating.
            list.setTag(R.id.rv_is_animation, false);
            ObjectAnimator.ofFloat(list, View.TRANSLATION_Y, list.getTranslationY(), 0f).setDuration(animationDuration).start();
        }
    }

    // Gives each list its index in ordered as sequence, saving those that changed in one write
    // (a write can refresh the lists, ordered among them, before the loop ends).
    private void saveWorkOrder(List<WorkEntity> ordered) {
        List<WorkEntity> changed = new ArrayList<>();
        for (int i = 0; i < ordered.size(); i++) {
            WorkEntity work = ordered.get(i);
            // Rows already at their index are not rewritten. For example, inserting at 1 into
            // sequences 0, 1, 2 rewrites only the old 1 and 2 as 2 and 3.
            if (work.sequence != i && work.id != 0) {
                WorkEntity copy = work.copy();
                copy.sequence = i;
                changed.add(copy);
            }
        }
        if (!changed.isEmpty()) workViewModel.update(changed.toArray(new WorkEntity[0]));
    }

    private void saveTaskOrder(List<TaskEntity> ordered) {
        List<TaskEntity> changed = new ArrayList<>();
        for (int i = 0; i < ordered.size(); i++) {
            TaskEntity task = ordered.get(i);
            if (task.order != i && task.id != 0) {
                TaskEntity copy = task.copy();
                copy.order = i;
                changed.add(copy);
            }
        }
        if (!changed.isEmpty()) taskViewModel.update(changed.toArray(new TaskEntity[0]));
    }

    // ---- row actions ----

    @Override
    public void onWorkToggled(WorkEntity work) {
        WorkEntity changed = work.copy();
        // The flipped state goes to the view model; the row on screen changes when the observer
        // delivers the update.
        changed.completed = !work.completed;
        workViewModel.update(changed);
    }

    @Override
    public void onTaskToggled(TaskEntity task) {
        TaskEntity changed = task.copy();
        changed.completed = !task.completed;
        taskViewModel.update(changed);
    }

    @Override
    public void onTaskClick(TaskEntity task) {
    }

    // A tap on a task's reminder line picks the date, then the time of its reminder.
    @Override
    public void onReminderClick(TaskEntity task) {
        Calendar calendar = Calendar.getInstance();
        // An existing reminder (end time not before start time) seeds the pickers; otherwise they
        // start at the current time.
        if (task.endTime >= task.startTime) calendar.setTimeInMillis(task.endTime);
        new DatePickerDialog(this, (datePicker, year, month, day) -> {
            // The date is set first and keeps the time of day until the time picker replaces hour
            // and minute; seconds and milliseconds are zeroed so the alarm fires on the minute.
            calendar.set(year, month, day);
            new TimePickerDialog(this, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                TaskEntity changed = task.copy();
                changed.endTime = calendar.getTimeInMillis();
                // The stored update and the scheduled alarm use the same changed task, so both
                // carry the same end time.
                taskViewModel.update(changed);
                scheduleReminder(changed);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Schedules the task's alarm and its day's note alarm as TaskBroadcast does after a reboot.
     */
    public final void scheduleReminder(TaskEntity task) {
        scheduleAlarm(TaskBroadcast.ACTION_TASK_BROADCAST_LIST, task.id, task.endTime);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(task.endTime);
        // The note alarm fires at the start of the reminder's day. SECOND is not cleared here, so
        // it keeps the reminder's seconds, which are 0 when onReminderClick set the time.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.MILLISECOND, 0);
        // The request code is the day written as the eight digits yyyyMMdd. All reminders on one
        // day share one note alarm, and each new one replaces it.
        int dayId = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(day.getTimeInMillis()));
        scheduleAlarm(TaskBroadcast.ACTION_TASK_BROADCAST_NOTE, dayId, day.getTimeInMillis());
    }

    private void scheduleAlarm(String action, int id, long time) {
        Intent intent = new Intent(this, TaskBroadcast.class);
        intent.setAction(action);
        intent.putExtra("key_alarm_action", action);
        intent.putExtra("key_alarm_id", id);
        intent.putExtra("key_alarm_time", time);
        // Request code and action identify the alarm; FLAG_CANCEL_CURRENT drops an earlier one
        // with the same pair, so rescheduling a task replaces its alarm. onTaskDeleted looks the
        // alarm up by the same pair.
        PendingIntent pending = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From API 23 the alarm is set as an alarm clock, which fires on time even in idle modes;
        // earlier versions use an exact RTC wakeup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pending), pending);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pending);
        }
    }

    // ---- swipe and drag ----

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Positions are -1 while a holder is being laid out or removed; such moves are ignored.
        if (from < 0 || to < 0) return;
        if (viewHolder instanceof WorkHolder) {
            // The activity's list and the adapter's list are both swapped and the move is
            // notified; nothing is written until the drag ends in onItemCleared.
            Collections.swap(works, from, to);
            Collections.swap(workAdapter.workEntities, from, to);
            workAdapter.notifyItemMoved(from, to);
        } else {
            Collections.swap(tasks, from, to);
            Collections.swap(taskAdapter.taskEntities, from, to);
            taskAdapter.notifyItemMoved(from, to);
        }
    }

    @Override
    public void onItemDropped(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        orderChanged = true;
    }

    // Swiping right completes a row, swiping left removes it with an Undo snackbar.
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position < 0) return;
        // An earlier removal is completed first, so at most one row waits on Undo.
        finishPendingRemoval();
        if (viewHolder instanceof WorkHolder) {
            if (direction == ItemTouchHelper.RIGHT) {
                // A right swipe flips completion and redraws the row in place, so the swiped row
                // comes back.
                onWorkToggled(works.get(position));
                workAdapter.notifyItemChanged(position);
                return;
            }
            // A left swipe takes the row out of the displayed list at once, but nothing is deleted
            // here; the pending flag keeps later refreshes from showing it again.
            removedWorkIndex = position;
            removedWork = works.remove(position);
            workRemovalPending = true;
            workAdapter.setItems(works);
            refreshMenu();
            showUndo(new UndoWorkRemoveClickListener(this), new WorkSnackbarCallback(this));
        } else {
            if (direction == ItemTouchHelper.RIGHT) {
                onTaskToggled(tasks.get(position));
                taskAdapter.notifyItemChanged(position);
                return;
            }
            removedTaskIndex = position;
            removedTask = tasks.remove(position);
            taskRemovalPending = true;
            taskAdapter.setTasks(tasks);
            showUndo(new UndoTaskRemoveClickListener(this), new TaskSnackbarCallback(this));
        }
    }

    private void showUndo(View.OnClickListener undo, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        // The callback is kept so finishPendingRemoval can run it itself.
        snackbarCallback = callback;
        snackbar = Snackbar.make(findCachedViewById(R.id.fl_content), R.string.item_removed, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, undo)
                .addCallback(callback);
        snackbar.show();
    }

    // A new removal first completes the one still waiting on its snackbar.
    private void finishPendingRemoval() {
        if (snackbar == null) return;
        // The callback is detached before the dismiss and then run once with the
        // consecutive-dismiss event. The earlier removal thus completes now, before the new
        // snackbar, and only once.
        snackbar.removeCallback(snackbarCallback);
        snackbarCallback.onDismissed(snackbar, BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE);
        snackbar.dismiss();
        snackbar = null;
    }

    // Called when a drag or swipe ends: the row gets its own colour back and a drag saves the order.
    @Override
    public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (viewHolder instanceof WorkHolder) {
            WorkHolder holder = (WorkHolder) viewHolder;
            // Only a highlighted row is recoloured, to the default colour of its position.
            if (holder.highlighted) holder.animateBackground(workAdapter.defaultColor(position));
            holder.highlighted = false;
            // After a drag the whole displayed order is passed in; rows already at their index are
            // skipped.
            if (orderChanged) saveWorkOrder(works);
        } else if (viewHolder instanceof TaskHolder) {
            TaskHolder holder = (TaskHolder) viewHolder;
            if (holder.highlighted) holder.animateBackground(taskAdapter.getBackgroundColor(position));
            holder.highlighted = false;
            if (orderChanged) saveTaskOrder(tasks);
        }
        // Reset after every clear, swipes included, so the next drag starts clean.
        orderChanged = false;
    }

    // A row picked up for dragging is highlighted.
    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag highlights a row; swipes and the idle state do nothing here.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || viewHolder == null) return;
        int color = getResources().getColor(R.color.item_drag_color);
        if (viewHolder instanceof WorkHolder) {
            ((WorkHolder) viewHolder).highlighted = true;
            ((WorkHolder) viewHolder).animateBackground(color);
        } else if (viewHolder instanceof TaskHolder) {
            ((TaskHolder) viewHolder).highlighted = true;
            ((TaskHolder) viewHolder).animateBackground(color);
        }
    }

    // While a row is swiped right its background previews the completed state.
    @Override
    public void onChildDrawn(RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return;
        int position = viewHolder.getAdapterPosition();
        boolean preview = dX > 0;
        // highlighted tracks the previewed state, so the colour animates only when dX changes
        // sign, not on every frame. For example, moving right from 0 animates once, and moving
        // back past 0 animates again.
        if (viewHolder instanceof WorkHolder && ((WorkHolder) viewHolder).highlighted != preview) {
            ((WorkHolder) viewHolder).highlighted = preview;
            ((WorkHolder) viewHolder).animateBackground(workAdapter.itemColor(position, preview));
        } else if (viewHolder instanceof TaskHolder && ((TaskHolder) viewHolder).highlighted != preview) {
            ((TaskHolder) viewHolder).highlighted = preview;
            ((TaskHolder) viewHolder).animateBackground(taskAdapter.computeColor(position, preview));
        }
    }

    // ---- themes, tutorial, guide ----

    @Override
    public void onThemeClick(ColorTheme theme) {
        // The theme is stored as its index in the loaded list, which onCreate maps back; a theme
        // not in the list stores -1.
        prefs.putInt(KEY_THEME, themeAdapter.themeModels.indexOf(theme));
        applyTheme(theme);
    }

    public final void applyTheme(ColorTheme theme) {
        // Every adapter gets the theme, possibly null, and is fully redrawn, since each row's
        // colour depends on it.
        workAdapter.colorSettings = theme;
        taskAdapter.currentTheme = theme;
        tutorialAdapter.colorSettings = theme;
        themeAdapter.selectedTheme = theme;
        // Position -1 gives the first colour of the gradient.
        workHeader.setHeaderColor(workAdapter.itemColor(-1, false));
        taskHeader.setHeaderColor(taskAdapter.computeColor(-1, false));
        workAdapter.notifyDataSetChanged();
        taskAdapter.notifyDataSetChanged();
        tutorialAdapter.notifyDataSetChanged();
        themeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTutorialSelected(Category category) {
        Toast.makeText(this, category.getDescription(), Toast.LENGTH_LONG).show();
        // The row flashes from grey back to its own colour. If it is off screen, the holder lookup
        // gives null and only the toast shows.
        int position = tutorialAdapter.tutorialModels.indexOf(category);
        RecyclerView.ViewHolder holder = ((RecyclerView) findCachedViewById(R.id.rv_tutorial)).findViewHolderForAdapterPosition(position);
        if (holder instanceof TutorialHolder) {
            ValueAnimator flash = ValueAnimator.ofArgb(Color.GRAY, tutorialAdapter.defaultColor(position));
            flash.addUpdateListener(new TutorialColorListener((TutorialHolder) holder));
            flash.setDuration(animationDuration);
            flash.start();
        }
    }

    @Override
    public void onGuideSelected(int position) {
        // Any page but the last advances by one; with three pages, taps on pages 0 and 1 advance
        // and the last page stays.
        if (position < guideAdapter.getItemCount() - 1) {
            ((ViewPager2) findCachedViewById(R.id.vp_guide)).setCurrentItem(position + 1);
        }
    }

    // End page "Show again": back to the first page.
    @Override
    public void onNextClicked() {
        ((ViewPager2) findCachedViewById(R.id.vp_guide)).setCurrentItem(0);
    }

    // End page "Start": the guide closes and is not shown again.
    @Override
    public void onSkipClicked() {
        findCachedViewById(R.id.vp_guide).setVisibility(View.GONE);
        // With false stored, onCreate no longer creates the guide adapter.
        prefs.putBoolean(KEY_FIRST_OPEN, false);
    }
}
