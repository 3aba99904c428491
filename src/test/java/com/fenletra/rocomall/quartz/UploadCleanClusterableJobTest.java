/*
 * Checks the lifecycle of temporary upload files under /tmp/rocomall/upload-tmp/, which are sorted
 * into folders by day and category. One test writes a file into a past day folder and one into
 * today's, fires uploadCleanJob through the Quartz scheduler, and expects only the old file to be
 * removed. The other test submits a temporary file through IUploadService, expects it to be moved
 * out of the temporary area, and expects a second submit of the same path to be refused.
 */
package com.fenletra.rocomall.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenletra.rocomall.MockMvcTestSupport;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.service.IUploadService;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.SecurityManager;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * 上传的临时文件：提交时移入保存目录，过期的由定时任务清理
 */
public class UploadCleanClusterableJobTest extends MockMvcTestSupport {

    private static final String TMP = "/tmp/rocomall/upload-tmp/";

    @Test
    public void jobDeletesOldTempFilesAndKeepsFreshOnes() throws Exception {
        // The old file sits in a past day folder. The fresh one sits under today's date with a
        // nanoTime name, so separate runs do not collide.
        File old = new File(TMP + "20200101/product/old.xls");
        String today = DateFormatUtils.format(new Date(), "yyyyMMdd");
        File fresh = new File(TMP + today + "/product/fresh-" + System.nanoTime() + ".xls");
        FileUtils.writeStringToFile(old, "old", "UTF-8");
        FileUtils.writeStringToFile(fresh, "fresh", "UTF-8");

        // triggerJob only schedules the run, so the test polls below instead of asserting at once.
        wac.getBean(Scheduler.class).triggerJob(new JobKey("uploadCleanJob"));
        // Polls at most 50 times at 100 ms, about five seconds in all, and stops as soon as the
        // old file is gone.
        for (int i = 0; i < 50 && old.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void submitMovesTempFileAndRefusesMissingOne() throws Exception {
        // The service is called outside any request, so the SecurityManager bean is put on the
        // static SecurityUtils for any Shiro lookups made during the call.
        SecurityUtils.setSecurityManager(wac.getBean(SecurityManager.class));
        IUploadService uploadService = wac.getBean(IUploadService.class);
        String day = DateFormatUtils.format(new Date(), "yyyyMMdd");
        String name = "import-" + System.nanoTime() + ".xls";
        File tmpFile = new File(TMP + day + "/product/" + name);
        FileUtils.writeStringToFile(tmpFile, "rows", "UTF-8");

        // The path starts with tmp/ and mirrors the folder under TMP. That is how the service is
        // told which temporary file to move.
        File saved = uploadService.submitPathAndGetfile("tmp/" + day + "/product/" + name);
        assertEquals("rows", FileUtils.readFileToString(saved, "UTF-8"));
        assertFalse(tmpFile.exists());
        try {
            // The first submit already moved the file, so the same path must now raise
            // ServiceException.
            uploadService.submitPathAndGetfile("tmp/" + day + "/product/" + name);
            throw new AssertionError("a missing temp file must be refused");
        } catch (ServiceException e) {
            assertTrue(e.getMessage().startsWith("文件不存在或已过期"));
        }
    }
}
