/*
 * Collects cart updates from the activity's view model and does not return until that flow
 * completes. For each update whose flag says the cart moved to storage, it finds the items that
 * are new compared with the previous cart, logs an add-to-cart app event when a Facebook config
 * exists, plays haptic feedback, may open the cart, and schedules abandoned-cart notification
 * alarms. The previous cart lives in a local captured by the collector and is replaced after every
 * emission, flagged or not.
 */
package app.ui2

import androidx.core.app.NotificationManagerCompat
import app.core.FacebookConfigHolder
import android.app.AlarmManager
import android.net.Uri
import android.os.Bundle
import android.view.HapticFeedbackConstants
import com.bumptech.glide.j_2
import com.solverex.app.MainActivity
import com.solverex.app.cart.model.Cart
import com.solverex.app.notifications.model.NotificationType
import app.session.createNotificationPendingIntent
import app.session.getAlarmManager
import app.session.tryRecordNotificationPriority
import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal
import java.util.Properties
import org.json.JSONArray
import com.facebook.appevents.AppEventsLogger

internal suspend fun MainActivity.setUpShoppingCart() {
    // Null until the first emission, so the first flagged update treats every item in the cart as
    // added.
    var previousCart: Cart? = null
    mainViewModel.cartUpdates.collect(object : FlowCollector<Pair<Cart, Boolean>> {
        override suspend fun emit(value: Pair<Cart, Boolean>) {
            val cart = value.first
            val cartMovedToStorage = value.second
            if (cartMovedToStorage) {
                // Items are matched by equality through set membership, so equal duplicates
                // collapse. Example: previous [A, B], current [A, B, C] gives added [C]; if items
                // were only removed, nothing is added and no event is logged.
                val oldItems = previousCart?.items?.toSet() ?: emptySet()
                val addedItems = if (oldItems.isEmpty()) {
                    cart.items.toList()
                } else {
                    cart.items.filter { !oldItems.contains(it) }
                }
                val currency = cart.currency
                val isAdded = addedItems.isNotEmpty()
                if (isAdded && FacebookConfigHolder.instance.facebookConfig != null) {
                    val contentParams = addedItems.map {
                        mapOf(
                            "id" to it.productId,
                            "quantity" to it.quantity
                        )
                    }
                    // Sums the final line prices of the added items only, counting a null price as
                    // zero.
                    val price = addedItems.fold(BigDecimal.valueOf(0)) { acc, next ->
                        val price = next.finalLinePrice ?: BigDecimal.ZERO
                        acc + price
                    }
                    // Scales the summed prices down by 100. Example: line prices 1250 and 399 sum
                    // to 1649, giving 16.49.
                    val finalPrice = price.divide(BigDecimal(100))
                    val loggerFb = AppEventsLogger.newLogger(this@setUpShoppingCart)
                    loggerFb.logEvent("fb_mobile_add_to_cart", Bundle().apply {
                        // A zero total leaves _valueToSum out of the event instead of sending 0.
                        val finalValue = if (finalPrice == BigDecimal.ZERO) null else finalPrice
                        putString("fb_content_type", "product")
                        // A null currency leaves fb_currency out.
                        currency?.run { putString("fb_currency", this) }
                        finalValue?.run {
                            println("*** total: $finalPrice -- ${toDouble()}")
                            putString("_valueToSum", this.toString())
                        }
                        // Encodes the added items as a JSON array of objects with id and quantity
                        // keys.
                        putString("fb_content", JSONArray(contentParams).toString())
                    })
                }
                // FLAG_IGNORE_GLOBAL_SETTING asks for the long-press feedback even when the system
                // haptic setting is off.
                window.decorView.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                val shouldOpen = j_2.i(this@setUpShoppingCart).openCartAfterUpdate
                if (shouldOpen) {
                    this@setUpShoppingCart.openCart()
                }
                val scheduler = j_2.o(this@setUpShoppingCart)
                val abandonedCartNotifications = scheduler.abandonedCartConfigs
                // Alarms are scheduled only with non-empty configs, an enabled notifications
                // and at least one cart item. The first item supplies the product title and image.
                if (!abandonedCartNotifications.isNullOrEmpty()) {
                    val appCompatActivity = this@setUpShoppingCart
                    if (NotificationManagerCompat.from(appCompatActivity).areNotificationsEnabled()) {
                        // The configs are read a second time here, and that result is the list
                        // iterated below.
                        val abandonedCartConfig = j_2.o(appCompatActivity).abandonedCartConfigs
                        if (!abandonedCartConfig.isNullOrEmpty()) {
                            val cartItem = cart.items.getOrNull(0)
                            if (cartItem != null) {
                                val notificationType = NotificationType.ABANDONED_CART_NOTIFICATION
                                val tryRecordNotificationPriority = appCompatActivity
                                    .tryRecordNotificationPriority(notificationType)

                                // Alarms are scheduled only when recording the abandoned-cart
                                // notification priority returns true.
                                if (tryRecordNotificationPriority) {
                                    // Each config becomes one alarm. Example: delays 3600 and
                                    // 86400 give alarms at now plus one hour with priority 2
                                    // (index 0) and now plus one day with priority 3 (index 1).
                                    for ((root, notificationConfig) in abandonedCartConfig.withIndex()) {
                                        // Converts the delay from seconds to milliseconds, e.g.
                                        // 3600 becomes 3,600,000.
                                        val milliseconds = notificationConfig.delaySeconds * 1000L
                                        val alarmManager: AlarmManager =
                                            appCompatActivity.getAlarmManager()
                                        // An absolute wall-clock time, matching the RTC_WAKEUP
                                        // clock used below.
                                        val time = System.currentTimeMillis() + milliseconds
                                        val priority = if (root == 0) 2 else 3
                                        // The {{product_name}} placeholder in both title and
                                        // message takes the first cart item's title.
                                        val notificationTitle = notificationConfig.title
                                            .replace("{{product_name}}", cartItem.title)
                                        val notificationMessage = notificationConfig.message
                                            .replace("{{product_name}}", cartItem.title)
                                        val imageUrl = cartItem.image.url
                                        // Deep link scheme is read once from the bundled app.properties and cached
                                        if (j_2.k == null) {
                                            if (j_2.b == null) {
                                                val properties = Properties()
                                                properties.load(appCompatActivity.assets.open("app.properties"))
                                                j_2.b = properties
                                            }
                                            j_2.k = j_2.b!!.getProperty("deep.link.scheme")
                                        }
                                        // If app.properties has no deep.link.scheme entry,
                                        // getProperty returns null and this non-null assertion
                                        // throws.
                                        val scheme = j_2.k!!
                                        val deepLink = Uri.Builder().scheme(scheme)
                                            .authority("cart")
                                            .build()
                                            .toString()
                                        val notificationIntent = appCompatActivity.createNotificationPendingIntent(
                                            priority,
                                            notificationTitle,
                                            notificationMessage,
                                            imageUrl,
                                            deepLink,
                                            notificationType.value,
                                            root
                                        )
                                        // RTC_WAKEUP wakes the device when the alarm fires; on
                                        // newer Android versions set may deliver it late.
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, time, notificationIntent)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Updated for every emission, so the next flagged update is compared with the most
            // recent cart.
            previousCart = cart
        }
    })
}
