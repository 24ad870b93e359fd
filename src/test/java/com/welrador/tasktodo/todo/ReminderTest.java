/*
 * Tests reminder scheduling and the TaskBroadcast receiver against the real task DAO and
 * Robolectric's alarm and notification shadows. Setting a reminder through the row's date and time
 * pickers stores the end time, schedules a list alarm at that moment and schedules a note alarm at
 * the start of that day, keyed by its yyyyMMdd number. Firing the list alarm posts a notification
 * with a "Mark completed" action. The note alarm posts an ongoing summary of today's open tasks,
 * and a package-replaced broadcast reschedules only upcoming open tasks. The helpers read
 * scheduled alarms back as an action:id map, deliver intents straight to onReceive, and set task
 * end times directly in the database.
 */
package com.welrador.tasktodo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.data.dao.TaskDaoImpl;
import app.data.entity.TaskEntity;
import app.todo.list.swipe.SwipeCallback;
import app.util.TimeFormatter;
import com.welrador.tasktodo.todo.alarm.broadcast.TaskBroadcast;
import com.welrador.tasktodo.todo.database.AppDatabase;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same database instance the activity and receiver use, so writes made here are
     * what they read.
     */
    private final TaskDaoImpl dao = (TaskDaoImpl) AppDatabase.Companion.getInstance(context).getTaskDao();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    private List<ScheduledAlarm> alarms() {
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static Intent saved(PendingIntent pending) {
        return shadowOf(pending).getSavedIntent();
    }

    /** action:id -> trigger time of every scheduled alarm, checking each carries its extras. */
    private Map<String, Long> alarmsByKey() {
        // Two alarms with the same action and id would collapse into one entry, so the map's size
        // counts distinct keys, not alarms.
        Map<String, Long> result = new TreeMap<>();
        for (ScheduledAlarm alarm : alarms()) {
            Intent intent = saved(alarm.operation);
            // Each alarm must target TaskBroadcast, repeat its action in the action extra and
            // carry its own trigger time in the time extra.
            assertEquals(TaskBroadcast.class.getName(), intent.getComponent().getClassName());
            assertEquals(intent.getAction(), intent.getStringExtra("key_alarm_action"));
            assertEquals(alarm.triggerAtTime, intent.getLongExtra("key_alarm_time", -1));
            result.put(intent.getAction() + ":" + intent.getIntExtra("key_alarm_id", -1), alarm.triggerAtTime);
        }
        return result;
    }

    private void receive(Intent intent) {
        // This calls onReceive directly on a new receiver, so no broadcast or looper step is
        // needed.
        new TaskBroadcast().onReceive(context, intent);
    }

    /**
     * This builds the same intent shape the scheduled alarms carry, so the receiver can be fed an
     * alarm without waiting for one.
     */
    private Intent alarm(String action, int id, long time) {
        return new Intent(context, TaskBroadcast.class).setAction(action)
                .putExtra("key_alarm_action", action).putExtra("key_alarm_id", id).putExtra("key_alarm_time", time);
    }

    private static Calendar day(int daysAhead, int hour, int minute) {
        // Days are added before the fields are set, so day(1, 0, 0) is the next midnight and
        // day(1, 9, 30) is 9:30 tomorrow.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String dayId(Calendar c) {
        // The eight-digit day string serves as the note alarm's id. It fits in an int, as the
        // parse in the note test relies on.
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    private void setEndTime(int id, long endTime, boolean completed) {
        // The task must exist, or the field writes fail. The tests use ids 2 to 6.
        TaskEntity task = dao.getTask(id);
        task.endTime = endTime;
        task.completed = completed;
        dao.updateTasks(task);
    }

    /**
     * This taps menu row 0 and then list row 0, settling after each, so it ends on the first
     * list's task level.
     */
    private MainActivity openPersonalList() {
        MainActivity activity = start();
        settle(activity);
        list(activity, R.id.rv_menu).getChildAt(0).performClick();
        settle(activity);
        list(activity, R.id.rv_work).getChildAt(0).performClick();
        settle(activity);
        return activity;
    }

    @Test
    public void reminderHiddenByATapShowsWhenItsRowIsBoundToADueTask() {
        MainActivity activity = openPersonalList();
        RecyclerView tasks = list(activity, R.id.rv_task);
        RecyclerView.ViewHolder holder = tasks.getChildViewHolder(tasks.getChildAt(0));
        TextView reminder = holder.itemView.findViewById(R.id.tv_task_reminder);
        // One tap shows the row's reminder and a second hides it again.
        holder.itemView.performClick();
        settle(activity);
        holder.itemView.performClick();
        settle(activity);
        assertEquals(View.GONE, reminder.getVisibility());
        // This changes only the adapter's entity and not the database, and the rebind alone must
        // bring the hidden reminder back at full alpha.
        activity.taskAdapter.taskEntities.get(0).endTime = day(1, 9, 30).getTimeInMillis();
        activity.taskAdapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals(1f, reminder.getAlpha(), 0.01f);
    }

    @Test
    public void reminderFromTheRowFiresAndMarksTheTaskCompleted() {
        MainActivity activity = openPersonalList();
        RecyclerView tasks = list(activity, R.id.rv_task);
        View row = tasks.getChildAt(0);
        TaskEntity task = activity.taskAdapter.taskEntities.get(0);
        TextView reminder = row.findViewById(R.id.tv_task_reminder);
        assertEquals(View.GONE, reminder.getVisibility());
        row.performClick();
        settle(activity);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals("Add reminder", reminder.getText().toString());
        row.performClick();
        settle(activity);
        assertEquals(View.GONE, reminder.getVisibility());
        // A third tap shows the reminder again so it can be clicked below.
        row.performClick();
        settle(activity);

        Calendar when = day(1, 9, 30);
        reminder.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper must run before reading the latest dialog, so that the time picker shown
        // after the date is confirmed has appeared.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity);

        long at = when.getTimeInMillis();
        assertEquals(at, dao.getTask(task.id).endTime);
        assertEquals(TimeFormatter.INSTANCE.format(at),
                ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_task_reminder)).getText().toString());
        Map<String, Long> expected = new TreeMap<>();
        expected.put(TaskBroadcast.ACTION_TASK_BROADCAST_LIST + ":" + task.id, at);
        // The note alarm fires at the start of the reminder's own day, which is day(1, 0, 0) for a
        // reminder at 9:30 tomorrow, and its id is that day's number.
        expected.put(TaskBroadcast.ACTION_TASK_BROADCAST_NOTE + ":" + dayId(when), day(1, 0, 0).getTimeInMillis());
        assertEquals(expected, alarmsByKey());

        // the alarm fires: a notification titled with the task, with its "Mark completed" action
        for (ScheduledAlarm alarm : alarms()) {
            if (saved(alarm.operation).getAction().equals(TaskBroadcast.ACTION_TASK_BROADCAST_LIST)) {
                receive(saved(alarm.operation));
            }
        }
        // The notification is tagged tag_remind_today and uses the task id as its id.
        Notification posted = shadowOf(notifications).getNotification("tag_remind_today", task.id);
        assertEquals(task.title, posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TimeFormatter.INSTANCE.format(at), posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Mark completed", posted.actions[0].title.toString());

        // The action's intent both cancels the notification and writes completed to the database.
        receive(saved(posted.actions[0].actionIntent));
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(dao.getTask(task.id).completed);
        settle(activity);
        // After settling, the completed task appears in the adapter's last row.
        assertTrue(activity.taskAdapter.taskEntities.get(activity.taskAdapter.getItemCount() - 1).completed);
    }

    @Test
    public void noteListsTodaysOpenTasksAndDismissCancelsIt() {
        Calendar midnight = day(1, 0, 0);
        long now = System.currentTimeMillis();
        // The time to next midnight is split into thirds, so now + gap and now + 2 * gap both fall
        // later today.
        long gap = (midnight.getTimeInMillis() - now) / 3;
        setEndTime(3, now + 2 * gap, false);
        setEndTime(2, now + gap, false);
        // Task 4 shares task 2's time but is completed, task 5 falls one minute after midnight and
        // task 6 is already past, so none of the three should be listed.
        setEndTime(4, now + gap, true);
        setEndTime(5, midnight.getTimeInMillis() + 60_000, false);
        setEndTime(6, now - 1, false);

        // The id is today's yyyyMMdd number, the same id form the note alarms carry.
        int id = Integer.parseInt(dayId(Calendar.getInstance()));
        receive(alarm(TaskBroadcast.ACTION_TASK_BROADCAST_NOTE, id, now));
        Notification note = shadowOf(notifications).getNotification("tag_remind_note", id);
        // The pattern starts with a space, so each line begins " HH:mm", followed by a space, the
        // separator character and the title.
        SimpleDateFormat hm = new SimpleDateFormat(" HH:mm");
        String first = hm.format(now + gap) + " \ua78f " + dao.getTask(2).title;
        String second = hm.format(now + 2 * gap) + " \ua78f " + dao.getTask(3).title;
        assertEquals("Task Todo \ua78f Today", note.extras.getString(Notification.EXTRA_TITLE));
        // The text is the earliest line, task 2 at now + gap, and the lines are ordered by time,
        // so task 3 comes second.
        assertEquals(first, note.extras.getString(Notification.EXTRA_TEXT));
        List<String> lines = new ArrayList<>();
        for (CharSequence line : note.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) {
            lines.add(line.toString());
        }
        assertEquals(java.util.Arrays.asList(first, second), lines);
        // The summary is ongoing, so it is removed only through its action.
        assertTrue((note.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        receive(saved(note.actions[0].actionIntent));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void packageReplacedReschedulesUpcomingOpenTasksOnly() {
        long first = day(1, 10, 0).getTimeInMillis();
        long second = day(1, 11, 0).getTimeInMillis();
        long third = day(2, 8, 15).getTimeInMillis();
        setEndTime(2, first, false);
        setEndTime(3, second, false);
        setEndTime(4, third, false);
        setEndTime(5, day(3, 8, 0).getTimeInMillis(), true);
        setEndTime(6, System.currentTimeMillis() - 60_000, false);

        // a broadcast without extras does nothing, whatever its action
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        receive(new Intent(TaskBroadcast.ACTION_TASK_BROADCAST_LIST));
        ShadowLooper.idleMainLooper();
        assertTrue(alarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());

        // Tasks 2, 3 and 4 are upcoming and open, so each gets a list alarm. Tasks 2 and 3 share
        // tomorrow's note and task 4 adds one for the day after. Completed task 5 and past task 6
        // add nothing.
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).putExtra(Intent.EXTRA_USER_HANDLE, 0));
        ShadowLooper.idleMainLooper();
        Map<String, Long> expected = new TreeMap<>();
        expected.put(TaskBroadcast.ACTION_TASK_BROADCAST_LIST + ":2", first);
        expected.put(TaskBroadcast.ACTION_TASK_BROADCAST_LIST + ":3", second);
        expected.put(TaskBroadcast.ACTION_TASK_BROADCAST_LIST + ":4", third);
        expected.put(TaskBroadcast.ACTION_TASK_BROADCAST_NOTE + ":" + dayId(day(1, 0, 0)), day(1, 0, 0).getTimeInMillis());
        expected.put(TaskBroadcast.ACTION_TASK_BROADCAST_NOTE + ":" + dayId(day(2, 0, 0)), day(2, 0, 0).getTimeInMillis());
        assertEquals(expected, alarmsByKey());
    }

    @Test
    public void taskDeletedBeforeItsAlarmPostsNothing() {
        MainActivity activity = openPersonalList();
        // A copy is used, so setting its end time leaves the adapter's entity unchanged.
        TaskEntity task = activity.taskAdapter.taskEntities.get(0).copy();
        task.endTime = day(1, 9, 0).getTimeInMillis();
        activity.scheduleReminder(task);
        Intent pending = null;
        for (ScheduledAlarm alarm : alarms()) {
            if (saved(alarm.operation).getAction().equals(TaskBroadcast.ACTION_TASK_BROADCAST_LIST)) {
                // This keeps the list alarm's intent so it can be delivered after the task is
                // gone.
                pending = saved(alarm.operation);
            }
        }

        RecyclerView tasks = list(activity, R.id.rv_task);
        new SwipeCallback(activity).onSwiped(tasks.getChildViewHolder(tasks.getChildAt(0)), ItemTouchHelper.LEFT);
        // The deletion reaches the database only after the snackbar is dismissed, which the null
        // check below confirms.
        activity.snackbar.dismiss();
        settle(activity);
        assertNull(dao.getTask(task.id));
        // Only one scheduled alarm remains after the deletion.
        assertEquals(1, alarms().size());

        receive(pending);
        // Delivering the saved alarm for a task that no longer exists posts no notification.
        assertEquals(0, shadowOf(notifications).size());
    }
}
