/*
 * Turns incoming Firebase Cloud Messaging pushes into a system notification whose tap target is
 * picked from the message's data map. onMessageReceived reads a jump type, a class index and eight
 * template fields, and builds a one-template ClassData only when all eight are present. It then
 * hands these, with the notification payload, to sendNotificationWithImage. That method downloads
 * the notification image with Glide and, from either Glide callback, calls postNotification.
 * postNotification builds the PendingIntent for the jump type, makes sure the channel exists and
 * posts under one fixed id.
 */
package com.obvinix.videoeditor.server

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvinix.videoeditor.R
import com.obvinix.videoeditor.beans.ClassData
import com.obvinix.videoeditor.beans.TemplateData
import com.obvinix.videoeditor.beans.TitleData
import com.obvinix.videoeditor.beans.TranslateData
import com.obvinix.videoeditor.ui.MainActivity
import com.obvinix.videoeditor.ui.SubscriptionActivity
import com.obvinix.videoeditor.ui.TemplateActivity
import java.io.File

/**
 * Keeps no fields: everything needed for a notification travels through method parameters, so
 * nothing carries over from one message to the next.
 */
class MiraCutMessagingService : FirebaseMessagingService() {

    /**
     * Messages without a notification payload post nothing, even if they carry data. A
     * notification without data still posts with a null jump type, which postNotification sends to
     * its default MainActivity target.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            val jumptype = remoteMessage.data!!.get("jumptype")

            // toInt() throws NumberFormatException for a value that is present but not numeric.
            // The exception leaves onMessageReceived before any notification is posted; the same
            // holds for the other numeric fields below.
            var classIndex = remoteMessage.data!!.get("jumpindex")?.toInt()
            var classData:ClassData? = null
            // "temduration" is the template duration.
            val temduration = remoteMessage.data!!.get("temduration")?.toInt()
            val file_url = remoteMessage.data!!.get("temfile_url")
            val preview_url = remoteMessage.data!!.get("tempreview_url")
            val video_url = remoteMessage.data!!.get("temvideo_url")
            val temis_free = remoteMessage.data!!.get("temis_free")?.toInt()
            val temwidth = remoteMessage.data!!.get("width")?.toInt()
            val temheight = remoteMessage.data!!.get("height")?.toInt()
            val temtitle = remoteMessage.data!!.get("title")
            // If any one of the eight fields is missing, classData stays null. For example, a push
            // with every field but height still posts, but a type 2 tap then hands
            // TemplateActivity a null classdata extra.
            if (preview_url != null && video_url != null && file_url != null && temduration != null && temis_free != null && temwidth != null && temheight != null && temtitle != null){
                // Only the en translation of the title is filled from the push.
                classData = ClassData().apply {
                    detail = mutableListOf<TemplateData>().apply {
                        add(TemplateData().apply {
                            duration = temduration!!
                            this.videoUrl = video_url!!
                            this.fileUrl = file_url!!
                            this.previewUrl = preview_url!!
                            this.isFree = temis_free!!
                            this.width = temwidth!!
                            this.height = temheight!!
                            this.title = TitleData().apply {
                                this.translate = TranslateData().apply {
                                    this.en = temtitle!!
                                }
                            }
                        })
                    }
                }
            }
            // Unknown jump types fall back to 0
            var type = 0
            // Only the exact strings "1" to "4" select a jump type. Values such as "01" or " 2"
            // become 0 and take postNotification's default branch.
            jumptype?.let {
                type = when (it) {
                    "1" -> 1
                    "2" -> 2
                    "3" -> 3
                    "4" -> 4
                    else -> 0
                }
            }

            // Check if message contains a notification payload.
            remoteMessage.notification?.let {
                sendNotificationWithImage(it,type,classIndex,classData)
            }
        }else{
            remoteMessage.notification?.let {
                // Passing null for all three values routes the tap to the default MainActivity
                // intent.
                sendNotificationWithImage(it,null,null,null)
            }
        }
        requestToken()
    }

    /**
     * Title and body each fall back to the app name when the push leaves them out. Nothing is
     * posted directly here: the notification appears only from a Glide callback, with the launcher
     * icon on failure or the decoded download on success.
     */
    private fun sendNotificationWithImage(pushNoti: RemoteMessage.Notification, jumptype: Int?, classIndex: Int?, classData: ClassData?) {
        val title =
            pushNoti?.title ?: getString(R.string.app_name)
        var body =
            pushNoti?.body ?: getString(R.string.app_name)
        val imageUrl = pushNoti?.imageUrl
        // A missing image URL turns into "null" here, so the download is always attempted
        if ((imageUrl.toString().isNotEmpty())) {
            // submit() runs the download without a view target. Each callback returns false, so
            // Glide still passes the result or failure on to the future that submit() returns.
            Glide.with(this).download(imageUrl)
                .listener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<File>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Any download failure still posts, with the launcher icon as the large
                        // icon.
                        val resource = BitmapFactory.decodeResource(
                            this@MiraCutMessagingService.resources,
                            R.mipmap.ic_launcher_icon
                        )
                        postNotification(title,body,
                        resource,jumptype,classIndex,classData)
                        return false
                    }

                    override fun onResourceReady(
                        resource: File?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<File>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Decodes the downloaded file; the result goes straight in as the large
                        // icon, or none when the file can't be decoded.
                        val bitmap = BitmapFactory.decodeFile(resource?.absolutePath)
                        postNotification(title,body,
                        bitmap,jumptype,classIndex,classData)
                        return false
                    }
                }
                ).submit()
        }
    }
    private fun sendRegistrationTokenToServer(token: String) {
        // The token is not sent anywhere.
    }

    /**
     * Picks the tap action by jump type. Types 1 and 3 open MainActivity with the classindex
     * extra. Type 2 stacks TemplateActivity, and type 4 stacks SubscriptionActivity, on top of a
     * restarted MainActivity task. Null or any other value opens MainActivity with CLEAR_TOP.
     * Every branch uses request code 0 with FLAG_UPDATE_CURRENT, so PendingIntents with matching
     * intents are one object that carries the latest push's extras.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun postNotification(
        title: String,
        body: String,
        resource: Bitmap?,
        jumptype: Int?,
        classIndex: Int?,
        classData: ClassData?
    ) {
        val pendingIntent = if (jumptype != null && jumptype == 1) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("classindex",classIndex)
            // From S on, a PendingIntent must state its mutability, so FLAG_MUTABLE is added
            // there. Older versions take FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }else{
                // FLAG_UPDATE_CURRENT here too, so an existing PendingIntent for the same activity
                // takes this push's extras.
                PendingIntent.getActivity(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        } else if (jumptype != null && jumptype == 2) {
            // getActivities builds a back stack: the first intent restarts MainActivity's task as
            // its root, and the last is the screen shown. Back from it returns to MainActivity.
            val intents = arrayListOf<Intent>().apply {
                add(Intent.makeRestartActivityTask(ComponentName(this@MiraCutMessagingService,MainActivity::class.java)))
                add(Intent(this@MiraCutMessagingService,TemplateActivity::class.java).apply {
                    // onMessageReceived puts exactly one template into ClassData, so 0 is its only
                    // index.
                    this.putExtra("position",0)
                    this.putExtra("classdata",classData)
                })
                // this[1] is the TemplateActivity intent. setFlags replaces its flags outright
                // instead of adding to them.
                this[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

            }
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                PendingIntent.getActivities(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intents.toTypedArray(),
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }else{
                PendingIntent.getActivities(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intents.toTypedArray(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        } else if (jumptype != null && jumptype == 3) {
            // Built the same way as the type 1 intent, so types 1 and 3 lead to the same screen
            // with the same extra.
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("classindex",classIndex)
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }else{
                PendingIntent.getActivity(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        } else if (jumptype != null && jumptype == 4) {
            // The same restarted-task stack as type 2, but SubscriptionActivity gets no extras.
            val intents = arrayListOf<Intent>().apply {
                add(Intent.makeRestartActivityTask(ComponentName(this@MiraCutMessagingService,MainActivity::class.java)))
                add(Intent(this@MiraCutMessagingService,SubscriptionActivity::class.java))
                this[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

            }
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                PendingIntent.getActivities(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intents.toTypedArray(),
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }else{
                PendingIntent.getActivities(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intents.toTypedArray(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        } else {
            // CLEAR_TOP brings an existing MainActivity instance to the top, finishing the
            // activities above it. No classindex extra is passed.
            val intent = Intent(this, MainActivity::class.java).apply{
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }else{
                PendingIntent.getActivity(
                    this,
                    0, // intent ile ilgili bir id verilebilir pendingintent üzerinden edit yapmak için gerekir
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }

        // From O on, the channel's IMPORTANCE_DEFAULT governs sound and interruption, and the
        // builder's priority is used only on older versions.
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "miracut_channel")
            .setSmallIcon(R.mipmap.smal_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setLargeIcon(resource)
            .setDefaults(Notification.DEFAULT_ALL)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance. Repeating
            // this on every post ensures the id named in the builder exists before notify.
            val channel = NotificationChannel("miracut_channel", "notify",NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        // With the fixed id 19, each new push replaces the previous notification instead of
        // stacking beside it.
        notificationManager.notify(19, notificationBuilder.build())
    }

    /**
     * Each refreshed registration token is handed to sendRegistrationTokenToServer.
     */
    override fun onNewToken(token: String) {
        sendRegistrationTokenToServer(token)
    }

    private fun requestToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { t ->
                if (!t.isSuccessful) {
                    return@addOnCompleteListener
                }

                // Get new FCM registration token
                val token = t.result

            }
    }
}
