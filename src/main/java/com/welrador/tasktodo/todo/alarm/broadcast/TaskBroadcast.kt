/*
 * Shows task notifications when alarm broadcasts arrive, and schedules those alarms again after a
 * reboot or app update. After a boot or package replacement, it schedules one exact alarm per
 * upcoming task at the task's end time with the list action. It also schedules one note alarm per
 * distinct day, at the start of that day. The list action posts a single-task notification whose
 * "Mark completed" button sends the make-complete action back to this receiver. The note action
 * posts an inbox summary of today's remaining tasks with a "Dismiss" button. Every branch shares
 * the extras keys key_alarm_action, key_alarm_id, key_alarm_time and key_alarm_tag.
 */
package com.welrador.tasktodo.todo.alarm.broadcast

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welrador.tasktodo.todo.R
import com.welrador.tasktodo.todo.database.AppDatabase
import com.welrador.tasktodo.todo.ui.main.MainActivity
import app.util.TimeFormatter
import app.rate.common.LogSettings
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Shows task notifications for alarm broadcasts and reschedules alarms after reboot or update
 **/
class TaskBroadcast : BroadcastReceiver() {

  @SuppressLint("SimpleDateFormat") override fun onReceive(context: Context?, intent: Intent?) {
    LogSettings.INSTANCE.log("onReceive")

    if (context == null || intent == null) {
      return
    }
    val action = intent.action
    val bundle = intent.extras

    // The method returns when either the action or the extras are missing, so a broadcast without
    // extras is ignored whatever its action.
    if (null == action || null == bundle) {
      return
    }
    LogSettings.INSTANCE.log("action:", action)

    // reschedule alarms after reboot or update, otherwise handle the alarm actions
    when (action) {
      Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
        LogSettings.INSTANCE.log("reboot completed or package replaced")
        val taskDao = AppDatabase.getInstance(context).taskDao
        val currentTime = System.currentTimeMillis()
        // Each task the DAO returns here gets its alarm scheduled again, because alarms registered
        // with AlarmManager do not survive a reboot.
        val taskList = taskDao.getUpcomingTasks(currentTime)
        val mapDate = hashMapOf<String, Long>()

        for (task in taskList) {
          // The task's id and end time go into the same keys that the list branch reads back when
          // the alarm fires.
          val data = Bundle()
          data.putString("key_alarm_action", ACTION_TASK_BROADCAST_LIST)
          data.putInt("key_alarm_id", task.id)
          data.putLong("key_alarm_time", task.endTime)

          // schedule the task alarm
          val alarmId = data.getInt("key_alarm_id")
          val alarmTime = data.getLong("key_alarm_time")
          val alarmAction = data.getString("key_alarm_action")
          val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
          val alarmIntent = Intent(context, TaskBroadcast::class.java)
          alarmIntent.action = alarmAction
          alarmIntent.putExtras(data)
          // The task id is the request code, and FLAG_CANCEL_CURRENT replaces any pending intent
          // with the same action and code, so scheduling a task twice leaves one alarm. Task
          // alarms and note alarms carry different actions, so a task id equal to a day number
          // does not collide.
          val alarmPendingIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent,
              PendingIntent.FLAG_CANCEL_CURRENT)
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, setAlarmClock fires the alarm exactly even when the device is idle.
            // The same broadcast intent is also passed as the alarm's show intent.
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(alarmTime, alarmPendingIntent),
                alarmPendingIntent)
          } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, alarmPendingIntent)
          }

          // Clearing the hour, minute and millisecond moves the time to the beginning of the
          // task's day, so the note alarm fires then.
          val alarmMap = Calendar.getInstance()
          alarmMap.timeInMillis = task.endTime
          alarmMap.set(Calendar.HOUR_OF_DAY, 0)
          alarmMap.set(Calendar.MINUTE, 0)
          alarmMap.set(Calendar.MILLISECOND, 0)
          val dateFormat = SimpleDateFormat("yyyyMMdd")
          val strDate = dateFormat.format(alarmMap.timeInMillis)
          // The yyyyMMdd key keeps the first time seen for each day, so several tasks on one day
          // produce a single note alarm.
          if (mapDate.containsKey(strDate).not()) {
            mapDate[strDate] = alarmMap.timeInMillis
          }
        }

        //notify note today task
        for ((strKey, longValue) in mapDate) {
          val data = Bundle()
          data.putString("key_alarm_action", ACTION_TASK_BROADCAST_NOTE)
          // The eight-digit day string is parsed as an Int and used as the request code and
          // notification id, so each calendar day has its own note alarm.
          data.putInt("key_alarm_id", strKey.toInt())
          data.putLong("key_alarm_time", longValue)

          // schedule the note alarm
          val alarmId = data.getInt("key_alarm_id")
          val alarmTime = data.getLong("key_alarm_time")
          val alarmAction = data.getString("key_alarm_action")
          val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
          val alarmIntent = Intent(context, TaskBroadcast::class.java)
          alarmIntent.action = alarmAction
          alarmIntent.putExtras(data)
          val alarmPendingIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent,
              PendingIntent.FLAG_CANCEL_CURRENT)
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(alarmTime, alarmPendingIntent),
                alarmPendingIntent)
          } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, alarmPendingIntent)
          }
        }
      }
    // judge it's remind
      ACTION_TASK_BROADCAST_LIST -> {
        val notifyId = bundle.getInt("key_alarm_id")
        val triggerTime = bundle.getLong("key_alarm_time")

        val taskDao = AppDatabase.getInstance(context).taskDao
        // A task deleted after its alarm was scheduled returns null, and then nothing is shown.
        val task = taskDao.getTask(notifyId)
        if (task == null) {
          return
        }
        val title = task.title
        // The text shows the trigger time carried in the alarm extras, not the task's current end
        // time from the database.
        val endTime = TimeFormatter.INSTANCE.format(triggerTime)

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder: NotificationCompat.Builder

        // Android O and later require a channel. Creating a channel whose id already exists keeps
        // the importance and sound it was first created with.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          val importance = NotificationManager.IMPORTANCE_HIGH
          val notificationChannel = NotificationChannel(CHANNEL_ID, context.packageName,
              importance)
          //Create channel for notification
          val att = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
              .build()
          notificationChannel.setSound(sound, att)
          notificationChannel.enableVibration(true)
          notificationChannel.enableLights(true)
          builder = NotificationCompat.Builder(context, notificationChannel.id)
          notificationManager.createNotificationChannel(notificationChannel)
        } else {
          // Before O the channel id is ignored, so sound, vibration and priority are set on the
          // builder itself. The vibration pattern waits 0 ms, vibrates 500 ms, pauses 0 ms, then
          // vibrates 500 ms.
          builder = NotificationCompat.Builder(context, CHANNEL_ID)
          builder.setSound(sound)
          builder.setVibrate(longArrayOf(0, 500, 0, 500))
          builder.setPriority(NotificationCompat.PRIORITY_HIGH)
          builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
        }
        // The original extras (task id and time) are copied along with the tag, so the
        // make-complete branch can cancel this exact notification and look up the same task.
        val completeIntent = Intent(context, TaskBroadcast::class.java)
        completeIntent.action = ACTION_TASK_BROADCAST_MAKE_COMPLETE
        // A notification is identified by its tag and id together. Task notifications use this tag
        // and day notes use a different one, so a task id and a day number never replace each
        // other's notification.
        val tag = context.resources.getString(R.string.tag_remind_today)
        completeIntent.putExtra("key_alarm_tag", tag)
        completeIntent.putExtras(bundle)

        // The request code is the task id, so each task's button has its own pending intent.
        val stopCompletePendingIntent = PendingIntent.getBroadcast(context, notifyId,
            completeIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        //Action to mark the task completed
        val completeAction = NotificationCompat.Action.Builder(R.drawable.ic_done_black_24dp,
            "Mark completed", stopCompletePendingIntent).build()

        builder.setSmallIcon(R.drawable.ic_event_available_black_24dp)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setContentTitle(title)
        builder.setContentText(endTime)
        builder.setAutoCancel(true)
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.addAction(completeAction)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
          builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        // SINGLE_TOP and CLEAR_TOP bring an existing MainActivity to the front instead of stacking
        // a new one.
        val intentMain = Intent(context, MainActivity::class.java)
        intentMain.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        builder.setContentIntent(
            PendingIntent.getActivity(context, notifyId, intentMain, PendingIntent.FLAG_UPDATE_CURRENT))
        val notification = builder.build()

        //notify
        notificationManager.notify(tag, notifyId, notification)
      }

    //notify note today
      ACTION_TASK_BROADCAST_NOTE -> {
        val notifyId = bundle.getInt("key_alarm_id")
        // The title joins the app name and the remind_today string with a separator character.
        val title = context.getString(R.string.app_name) + " \ua78f " + context.getString(
            R.string.remind_today)

        // The window starts at the current time, not at midnight, and ends at the next midnight.
        // Because the note alarm fires at the start of the day, it covers nearly the whole day.
        val todayTimeStart = Calendar.getInstance()
        val todayTimeEnd = Calendar.getInstance()
        todayTimeEnd.add(Calendar.DATE, 1)
        todayTimeEnd.set(Calendar.HOUR_OF_DAY, 0)
        todayTimeEnd.set(Calendar.MINUTE, 0)
        todayTimeEnd.set(Calendar.SECOND, 0)
        todayTimeEnd.set(Calendar.MILLISECOND, 0)

        //get taskList in Today
        val taskDao = AppDatabase.getInstance(context).taskDao
        val taskList = taskDao.getTasksBetween(todayTimeStart.timeInMillis,
            todayTimeEnd.timeInMillis)

        val inbox = NotificationCompat.InboxStyle()
        var summary = ""
        if (taskList.isNotEmpty()) {
          // The collapsed notification shows only the first task returned by the DAO, formatted as
          // time, separator and title.
          summary =
              SimpleDateFormat(" HH:mm").format(taskList[0].endTime) + " \ua78f " + taskList[0].title
        }
        // Every task in today's window gets its own line in the expanded inbox view.
        for (item in taskList) {
          val line = SimpleDateFormat(" HH:mm").format(item.endTime) + " \ua78f " + item.title
          inbox.addLine(line)
        }

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder: NotificationCompat.Builder

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          val importance = NotificationManager.IMPORTANCE_HIGH
          val notificationChannel = NotificationChannel(CHANNEL_ID_NOTE, context.packageName,
              importance)
          //Create channel for notification
          val att = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
              .build()
          notificationChannel.setSound(sound, att)
          notificationChannel.enableVibration(true)
          notificationChannel.enableLights(true)
          builder = NotificationCompat.Builder(context, notificationChannel.id)
          notificationManager.createNotificationChannel(notificationChannel)
        } else {
          // The pre-O vibration pattern has five entries: 0 ms wait, 500 ms on, 0 ms off, 500 ms
          // on and 500 ms off.
          builder = NotificationCompat.Builder(context, CHANNEL_ID_NOTE)
          builder.setSound(sound)
          builder.setVibrate(longArrayOf(0, 500, 0, 500, 500))
          builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
          builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
        }
        // The dismiss action carries the day number from the note alarm's extras as its id, plus
        // the note tag, so the dismiss branch can cancel this summary.
        val completeIntent = Intent(context, TaskBroadcast::class.java)
        completeIntent.action = ACTION_TASK_BROADCAST_DISMISS_NOTIFY
        val tag = context.resources.getString(R.string.tag_remind_note)
        completeIntent.putExtra("key_alarm_tag", tag)
        completeIntent.putExtras(bundle)

        val stopCompletePendingIntent = PendingIntent.getBroadcast(context, notifyId,
            completeIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        //Action to dismiss the notification
        val completeAction = NotificationCompat.Action.Builder(R.drawable.ic_done_black_24dp,
            "Dismiss", stopCompletePendingIntent).build()

        builder.setSmallIcon(R.drawable.ic_event_note_black_24dp)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setContentTitle(title)
        builder.setContentText(summary)
        builder.setStyle(inbox)
        builder.setAutoCancel(true)
        // The summary is marked ongoing, and the Dismiss button cancels it by tag and id.
        builder.setOngoing(true)
        builder.setAutoCancel(false)
        builder.addAction(completeAction)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
          builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        val intentMain = Intent(context, MainActivity::class.java)
        intentMain.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        builder.setContentIntent(
            PendingIntent.getActivity(context, notifyId, intentMain, PendingIntent.FLAG_UPDATE_CURRENT))
        val notification = builder.build()

        //notify
        notificationManager.notify(tag, notifyId, notification)
      }
    //for stop task complete notification
      ACTION_TASK_BROADCAST_MAKE_COMPLETE -> {
        LogSettings.INSTANCE.log("make complete task")
        val notifyId = bundle.getInt("key_alarm_id")
        // The tag comes from the extra that the list branch added when it built the button's
        // intent.
        val notifyTag = intent.getStringExtra("key_alarm_tag")
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is cancelled before the database is touched, so it disappears even if
        // the task is no longer found.
        notificationManager.cancel(notifyTag, notifyId)

        //make task complete
        val taskDao = AppDatabase.getInstance(context).taskDao
        // The task is looked up by the same id that served as the notification id. When it still
        // exists, it is flagged completed and written back.
        val task = taskDao.getTask(notifyId)
        if (task != null) {
          task.completed = true
          taskDao.updateTasks(task)
        }
      }

      // Dismissing only removes the summary notification and leaves every task unchanged.
      ACTION_TASK_BROADCAST_DISMISS_NOTIFY -> {
        val notifyId = bundle.getInt("key_alarm_id")
        val notifyTag = intent.getStringExtra("key_alarm_tag")
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notifyTag, notifyId)
      }
    }
  }

  companion object {

    /**
     * Single-task reminders and daily summaries use separate channels, so on O and later their
     * sound and importance are set independently.
     */
    const val CHANNEL_ID = "task_channel_id"
    const val CHANNEL_ID_NOTE = "note_channel_id"

    /**
     * These strings are set as intent actions when alarms and buttons are built, and onReceive
     * matches them to choose a branch.
     */
    const val ACTION_TASK_BROADCAST_MAKE_COMPLETE = "action_task_broadcast_make_complete"
    const val ACTION_TASK_BROADCAST_DISMISS_NOTIFY = "action_task_broadcast_dismiss_notify"
    const val ACTION_TASK_BROADCAST_LIST = "action_task_broadcast_list"
    const val ACTION_TASK_BROADCAST_NOTE = "action_task_broadcast_note"
  }
}
