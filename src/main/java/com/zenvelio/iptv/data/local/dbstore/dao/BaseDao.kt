package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Insert, delete and update for one entity type, shared by every DAO. Inserts replace a row with
 * the same primary key.
 */
interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<T>): List<Long>

    @Delete
    fun delete(item: T)

    @Delete
    fun delete(items: List<T>)

    @Update
    fun update(item: T)

    @Update
    fun update(items: List<T>)
}
