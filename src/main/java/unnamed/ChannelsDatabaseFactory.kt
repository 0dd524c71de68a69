/*
 * Koin definition function that opens the Room ChannelsDatabase named DataConst.DB_NAME, using the
 * Android context from the scope.
 */
package unnamed

import androidx.room.Room
import com.zenvelio.iptv.data.DataConst
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ChannelsDatabaseFactory: (Scope, DefinitionParameters) -> ChannelsDatabase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChannelsDatabase {
        // When no migration path covers a schema version change, fallbackToDestructiveMigration
        // makes Room drop and recreate the tables, losing stored data.
        return Room.databaseBuilder(
            scope.androidContext(), ChannelsDatabase::class.java, DataConst.DB_NAME
        ).fallbackToDestructiveMigration().build()
    }

    companion object {
        val CHANNELS_DATABASE_FACTORY = ChannelsDatabaseFactory()
    }
}
