package nz.co.zenteto.dao

import android.content.ContentValues
import android.content.Context
import android.location.Location
import kotlinx.serialization.json.Json
import nz.co.zenteto.data_and_sync.entity.Suggestion
import nz.co.zenteto.db.SelviFenDBConnectionHelper
import org.json.JSONArray
import java.util.Date

/**
 * The geofenced suggestions, kept in the POI database (so a database update drops them with the
 * POIs): each row holds a suggestion as the server sends it (JSON) and the app's own state of it,
 * whether it was notified (seen) and when it was activated.
 */
class SuggestionDao(context: Context) {

    /**
     * One connection from the shared helper instance, so this table lives in the same database
     * file as the POIs.
     */
    private val db = SelviFenDBConnectionHelper.getInstance(context).db

    init {
        // Runs on every construction; IF NOT EXISTS makes repeat runs harmless. seen starts at 0
        // and date_activated stays NULL until a suggestion is activated.
        db.execSQL("CREATE TABLE IF NOT EXISTS suggestion (id INTEGER PRIMARY KEY, data TEXT NOT NULL, " +
                "seen INTEGER NOT NULL DEFAULT 0, date_activated INTEGER)")
    }

    /** The suggestions nearest the location, at most as many as Play services keeps fences for. */
    fun getSuggestionsNear(location: Location): List<Suggestion> =
        query(null, null).sortedBy { distance(it, location) }.take(MAX_GEOFENCES)

    /**
     * No ids gives an empty list without a query. Otherwise there is one "?" per id, e.g. ids
     * ["4", "9"] gives "id IN (?,?)".
     */
    fun findByIds(ids: List<String>): List<Suggestion> =
        if (ids.isEmpty()) emptyList()
        else query("id IN (" + ids.joinToString(",") { "?" } + ")", ids.toTypedArray())

    /**
     * Replaces the suggestions with those of a poll, as the server sends them; a suggestion held
     * already keeps its state (seen, activation date).
     */
    fun replaceAll(suggestions: JSONArray) {
        val ids = ArrayList<String>()
        db.beginTransaction()
        try {
            for (i in 0 until suggestions.length()) {
                val suggestion = suggestions.getJSONObject(i)
                val values = ContentValues()
                values.put("id", suggestion.getLong("id"))
                values.put("data", suggestion.toString())
                ids.add(suggestion.getLong("id").toString())
                // The values hold only id and data, so an update leaves seen and date_activated as
                // they were. A new id is inserted with seen 0 and no activation date.
                if (db.update("suggestion", values, "id = ?", arrayOf(ids.last())) == 0) db.insert("suggestion", null, values)
            }
            // Drops every row this poll did not send. With an empty poll the list is empty, and in
            // SQLite "NOT IN ()" holds for every row, so all are removed.
            db.delete("suggestion", "id NOT IN (" + ids.joinToString(",") { "?" } + ")", ids.toTypedArray())
            // If reading any item throws a JSONException, this line is never reached and
            // endTransaction rolls back, so the earlier rows stay as they were.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Stores the app's state of the suggestion: seen and the activation date. */
    fun update(suggestion: Suggestion) {
        val values = ContentValues()
        values.put("seen", if (suggestion.isSeen) 1 else 0)
        // A null date stores NULL, which query reads back as no activation date.
        values.put("date_activated", suggestion.dateActivated?.time)
        // Only a row that already exists changes; an id not in the table updates nothing.
        db.update("suggestion", values, "id = ?", arrayOf(suggestion.id.toString()))
    }

    private fun query(where: String?, args: Array<String>?): List<Suggestion> {
        val suggestions = ArrayList<Suggestion>()
        // Rows come back in id order. The id itself is not read here; it comes from the stored
        // JSON.
        db.query("suggestion", arrayOf("data", "seen", "date_activated"), where, args, null, null, "id").use { row ->
            while (row.moveToNext()) {
                // Server fields that Suggestion does not declare are skipped rather than failing
                // the decode.
                val suggestion = JSON.decodeFromString(Suggestion.Companion.serializer(), row.getString(0))
                // The state columns always overwrite whatever the JSON holds for seen and the
                // activation date.
                suggestion.isSeen = row.getInt(1) != 0
                if (!row.isNull(2)) suggestion.dateActivated = Date(row.getLong(2))
                suggestions.add(suggestion)
            }
        }
        return suggestions
    }

    private fun distance(suggestion: Suggestion, location: Location): Float {
        val result = FloatArray(1)
        // Gives the distance in metres in result[0].
        Location.distanceBetween(location.latitude, location.longitude, suggestion.latitude, suggestion.longitude, result)
        return result[0]
    }

    companion object {
        /** Play services keeps at most 100 geofences per app. */
        const val MAX_GEOFENCES = 100

        private val JSON = Json { ignoreUnknownKeys = true }
    }
}
