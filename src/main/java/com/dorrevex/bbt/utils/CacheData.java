/*
 * Persists objects to the app's internal files directory with Java serialization and reads them
 * back, using the caller's name as a key. Each save or read builds a path by appending that name
 * to the directory path string, opens a stream pair, and closes both in finally while ignoring
 * close errors. Failures show only as a false or null return. A cached file whose class no longer
 * matches is deleted on read, so later reads start clean.
 */
package com.dorrevex.bbt.utils;

import com.dorrevex.bbt.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class CacheData {
    /**
     * Resolved once when the class loads, so App's instance must already exist by the first use of
     * any method here.
     */
    static File location = App.getInstance().getFilesDir();

    public static boolean saveObject(Object ser, String locationName) {
        boolean result = false;

        // Plain string concatenation: locationName is appended to the directory's path text with
        // no separator added here.
        String path = location + locationName;

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(new File(path));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // Set only after writeObject and flush both succeed; any exception leaves false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If a constructor above threw, oos or fos is still null, and the resulting
                // exception is swallowed like any close failure.
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Same write sequence as saveObject, but the signature limits input to lists of Serializable
     * elements; the list is written as a single object.
     */
    public static boolean saveObjectList(List<? extends Serializable> ser, String locationName) {
        boolean result = false;

        String path = location + locationName;

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(new File(path));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static Object readObject(String locationName) {
        Object ser = null;

        String path = location + locationName;
        // isExistDataCache takes a full path, unlike the other methods, so the path already built
        // here is passed.
        if (isExistDataCache(path)) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(new File(path));
                ois = new ObjectInputStream(fis);
                ser = ois.readObject();
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
                e.printStackTrace();
                // A class mismatch makes the cached file unreadable, so it is removed and the next
                // call finds no file and returns null.
                if (e instanceof InvalidClassException) {
                    File data = new File(path);
                    data.delete();
                }
            } finally {
                try {
                    ois.close();
                } catch (Exception e) {
                }
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return ser;
    }

    public static List<? extends Serializable> readObjectList(String locationName) {
        List<? extends Serializable> ser = null;

        String path = location + locationName;
        if (isExistDataCache(path)) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(new File(path));
                ois = new ObjectInputStream(fis);
                // Unchecked cast: the element type is not verified here, so a wrong element type
                // surfaces only when a caller uses an element.
                ser = (List<? extends Serializable>) ois.readObject();
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof InvalidClassException) {
                    File data = new File(path);
                    data.delete();
                }
            } finally {
                try {
                    ois.close();
                } catch (Exception e) {
                }
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return ser;
    }

    public static boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = new File(cachefile);
        if (data.exists()) {
            exist = true;
        }
        return exist;
    }

    //删除缓存
    public static void deleteDataCache(String locationName) {
        String path = location + locationName;

        File data = new File(path);
        delete(data);
    }

    /**
     * Files are removed directly, and directories are emptied depth-first before the directory
     * itself is deleted; a null listing is treated like an empty one.
     */
    static void delete(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    delete(files[i]);
                }
                file.delete();
            }
        }
    }
}
