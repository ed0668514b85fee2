/*
 * Turns a JSON description into an .xls workbook in the app cache directory using JExcelAPI and
 * returns its absolute path. jData holds a "fileName" prefix and a "sheets" array. Each sheet has
 * a "sheetName" and "data", an array of rows whose values are written as text cells. Every cell
 * gets the same centered, thin-bordered Times 10 format from cellFormat.
 */
package cn.lannorex.util;

import android.content.Context;
import android.os.Environment;

import cn.lannorex.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * excel生成工具
 */
public class ExcelUtil {

    public static String root = Environment.getExternalStorageDirectory()
            .getPath();

    /**
     * @param jData 包含fileName和sheets(每个含sheetName和data)
     * @return 生成文件的绝对路径
     */
    public static String writeExcel(Context context, JSONObject jData) throws Exception {
        //获取当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmssSSS");
        String str = simpleDateFormat.format(new Date());
        // The millisecond timestamp is appended straight after the prefix so repeated exports get
        // distinct names: "report" becomes "report" plus the formatted time plus ".xls".
        String fileName = jData.getString("fileName")+str + ".xls";

        File file = new File(MyApplication.CacheDir);
        File filename = new File(file, fileName);
        if (!file.exists())
            file.mkdirs();
        FileOutputStream fs = new FileOutputStream(filename);
        WritableWorkbook book = Workbook.createWorkbook(fs);
        WritableSheet sheet;
        JSONArray rowData;
        JSONArray colData;
        JSONObject metadata;
        JSONArray sheets = jData.getJSONArray("sheets");

        for (int k = 0; k < sheets.length(); k++) {
            metadata =sheets.getJSONObject(k);
            // Each sheet is created at index k, keeping the JSON order.
            sheet = book.createSheet(metadata.getString("sheetName"),
                    k);
            //构建表格
            rowData = metadata.getJSONArray("data");
            for (int i = 0; i < rowData.length(); i++) {
                colData = rowData.getJSONArray(i);
                for (int j = 0; j < colData.length(); j++) {
                    // jxl's Label takes the column first, so JSON row i and position j land in row
                    // i, column j. getString turns non-string values such as numbers into text.
                    sheet.addCell(new Label(j, i, colData.getString(j),
                            cellFormat()));
                }
            }
        }
        // The workbook must be written before it is closed for the data to reach the file, and the
        // stream is closed only after the workbook.
        book.write();
        book.close();
        fs.close();
        return filename.getAbsolutePath();
    }

    public static WritableCellFormat cellFormat() {
        WritableFont wfFont = new WritableFont(WritableFont.TIMES, 10,
                WritableFont.NO_BOLD);
        WritableCellFormat wfCellF = new WritableCellFormat(wfFont);
        // Setting alignment or borders can throw WriteException; it is printed, and the format is
        // returned with whatever styling was already applied.
        try {
            wfCellF.setAlignment(Alignment.CENTRE);
            wfCellF.setVerticalAlignment(VerticalAlignment.CENTRE);
            wfCellF.setBorder(Border.ALL, BorderLineStyle.THIN,
                    Colour.BLACK);
        } catch (WriteException e) {
            e.printStackTrace();
        }
        return wfCellF;
    }
}
