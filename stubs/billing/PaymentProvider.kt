/*
 * Stand-in for the coin shop's payment provider (the cash checkout behind the shop's payment options
 * and its "Buy Coins" button; the app's files do not name which provider, and none is served here):
 * a plain billing service that answers through the callbacks the app passes, each answer posted on
 * the main thread. loadOptions answers with the payment options the provider offers, read from the
 * system property renlaro.billing.options (a JSON list of {"title", "code", "price", "image"}); with
 * none set it answers that no payment methods are available. checkout takes no payment here: it
 * answers as a checkout left unpaid, so no purchase ever succeeds and nothing is credited.
 */
package billing

import android.os.Handler
import android.os.Looper
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

object PaymentProvider {

    /** One way to pay the provider offers: its name, its code ("upi"), its price and a Base64 logo. */
    @Serializable
    class PaymentOption(val title: String = "", val code: String = "", val price: Int = 0, val image: String = "")

    private val main = Handler(Looper.getMainLooper())

    /** Answers onOptions with the provider's options, or onError with why there are none. */
    fun loadOptions(onOptions: (List<PaymentOption>) -> Unit, onError: (String) -> Unit) {
        val json = System.getProperty("renlaro.billing.options").orEmpty()
        val options = runCatching { Json.decodeFromString<List<PaymentOption>>(json) }.getOrNull()
        main.post {
            if (options.isNullOrEmpty()) onError("No payment methods are available") else onOptions(options)
        }
    }

    /** Answers onResult(paid, message): here always unpaid, with the provider's reason. */
    fun checkout(onResult: (Boolean, String) -> Unit) {
        main.post { onResult(false, "Payment not completed") }
    }
}
