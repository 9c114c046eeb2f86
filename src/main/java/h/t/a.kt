package h.t

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The language helper: LanguageClickListener sets a language with a_2.c and saves its code under
 * "lang" in "lang_pref"; GalleryActivity.attachBaseContext reads it back through a_2.b.
 */
class a {
    object a_2 {

        /** Returns a context in the saved language, or the context itself when none is saved. */
        fun b(context: Context): Context {
            val language = context.getSharedPreferences("lang_pref", Context.MODE_PRIVATE).getString("lang", null)
                ?: return context
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale(language))
            return context.createConfigurationContext(config)
        }

        /** Makes the language the default locale and the locale of the context's resources. */
        fun c(context: Context, language: String) {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val config = context.resources.configuration
            config.setLocale(locale)
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }
    }
}
