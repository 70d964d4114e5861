/*
 * Maps books to files under a home folder: each book has a directory named by its ssid, holding
 * the book file (ssid plus an extension chosen by bookType) and Cover.jpg. The overloads without a
 * folder use ConstantModule.homeFolder, and a non-blank bookPath on a Book replaces the computed
 * book file. The class also turns a search keyword into a SQL LIKE pattern and can build a view
 * intent aimed at one fixed external activity.
 */
package com.elnoren.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.elnoren.core.util.StringUtil;
import com.elnoren.document.Book;

import java.io.File;
import java.util.List;

public final class UtilBookFileCover extends com.elnoren.core.util.Util {

    /**
     * Placed inside [] by safeSqlLike, so its backslashes are regex escapes that make '-', '[',
     * ']' and '\' literal; it includes the LIKE wildcards '%' and '_'.
     */
    private static final String ALL_SYMBOL = "!@#$%^&*()_+\\-}{/.,?><~、】【‘；’、。，￥……）（|:\"\\[\\]\\\\";
    private static final String TAG = UtilBookFileCover.class.getSimpleName();

    public static File getBookFile(File folder, Book ccItem) {
        // A null or whitespace-only bookPath falls back to the computed path.
        return isEmpty(ccItem.bookPath)
                ? getBookFile(folder, ccItem.ssid, ccItem.bookType)
                : new File(ccItem.bookPath);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().equals("");
    }

    public static File getBookFile(File folder, String bookID,
                                   int bookType) {
        String extType = "";
        // Example: bookType 1 with ID "123" gives folder/123/123.epub; type 4 or any unlisted type
        // gives a file named "123" with no extension.
        switch (bookType) {
            case 0:
                extType = ".pdz";
                break;
            case 1:
                extType = ".epub";
                break;
            case 2:
                extType = ".pdf";
                break;
            case 3:
                extType = ".pdg";
                break;
            case 5:
                extType = ".pdzx";
                break;
            default:
                break;
        }
        return new File(getBookDirectory(folder, bookID), bookID + extType);
    }

    public static File getBookFile(Book ccitem) {
        return getBookFile(ConstantModule.homeFolder, ccitem);
    }

    public static File getCoverFile(Book ccitem) {
        return getCoverFile(ConstantModule.homeFolder, ccitem);
    }

    public static File getCoverFile(File folder, Book ccitem) {
        return new File(getBookDirectory(folder, ccitem), "Cover.jpg");
    }

    public static File getCoverFile(String bookID) {
        return getCoverFile(ConstantModule.homeFolder, bookID);
    }

    public static File getCoverFile(File folder, String bookID) {
        return new File(getBookDirectory(folder, bookID), "Cover.jpg");
    }

    public static File getBookDirectory(File folder, Book ccitem) {
        String book_id = ccitem.ssid;
        return getBookDirectory(folder, book_id);
    }

    public static File getBookDirectory(Book ccitem) {
        return getBookDirectory(ConstantModule.homeFolder, ccitem);
    }

    public static File getBookDirectory(File folder, String bookID) {
        return new File(folder, bookID);
    }

    public static File getBookDirectory(String bookID) {
        return getBookDirectory(ConstantModule.homeFolder, bookID);
    }

    /**
     * Queries the activities that can view the file URI; if one has the fixed class name, the
     * intent is pointed at it explicitly, otherwise null is returned.
     */
    private static Intent createIReaderIntent(File file, Context context) {
        PackageManager pkm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("file:///" + file.getAbsolutePath()));
        List<ResolveInfo> players = pkm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

		/* 查出iReader阅读器软件 */
        for (ResolveInfo mPlayInfo : players) {
            if (mPlayInfo.activityInfo.name
                    .equals("com.chaozh.iReader.ui.activity.WelcomeActivity")) {
                intent.setComponent(new ComponentName(
                        "com.chaozh.iReaderFree",
                        "com.chaozh.iReader.ui.activity.WelcomeActivity"));
                return intent;
            }
        }
        return null;
    }

    /**
     * Example: "a-b  c" becomes "a b  c", then "a%b%c", then "%a%b%c%". Returns null when only
     * symbols or spaces remain; kw must not be null.
     */
    public static String safeSqlLike(String kw) {
        // 去特殊符号
        String newKw = kw.replaceAll("[" + ALL_SYMBOL + "]", " ").trim()
                .replaceAll("\\s+", "%");
        return StringUtil.isEmpty(newKw) ? null : "%" + newKw + "%";
    }
}
