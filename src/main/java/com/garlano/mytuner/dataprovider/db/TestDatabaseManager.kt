package com.garlano.mytuner.dataprovider.db

import android.app.Activity
import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlin.random.Random
import kotlin.text.Regex

import timber.log.Timber

object TestDatabaseManager {

    fun randomCorruptDB(activity: Activity) {
        try {
            if (Random.nextInt(100) < 50) {
                corruptDB(activity)
            }
        } catch (e: Exception) {
            Timber.w(e, "Error corrupting DB")
        }
    }

    /**
     * Either copies the full contents of db to the replaceFile.
     * Or copies the db only up to a random point, which aims to corrupt the database.
     */
    fun corruptDB(context: Context) {
        val originalFilePath = context.getDatabasePath("ituner.sqlite").absolutePath
        val corruptedDBFilePath = Regex("ituner.sqlite").replace(originalFilePath, "ituner2.sqlite")

        val originalFile = File(originalFilePath)
        if (!originalFile.exists()) {
            Timber.d("Original database doesn't exist, skipping corruptDB()")
            return
        }

        Timber.d("Corrupting DB")

        val fin = FileInputStream(originalFile)
        val corruptFile = File(corruptedDBFilePath)
        corruptFile.createNewFile()

        val fout = FileOutputStream(corruptFile)
        val buffer = ByteArray(1024)
        var length: Int
        var i = 0
        var corrupted = false
        val maxI = (90..132).random()
        while (fin.read(buffer).also { length = it } > 0) {
            // drop remaining data after X blocks
            if (++i > maxI) {
                corrupted = true
                break
            }
            fout.write(buffer, 0, length)
        }

        Timber.d("copy was corrupted? $corrupted at $i");

        fout.close()
        fin.close();

        // replace the original file with the new corrupted file
        originalFile.delete()
        originalFile.parentFile.mkdirs()
        originalFile.createNewFile()
        corruptFile.renameTo(originalFile)
    }

}
