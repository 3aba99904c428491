/*
 * Scheduled Quartz job that asks the UploadService bean to clean temporary upload files and logs
 * the result with the node name from the timerJobConfig map bean. Any exception from the cleanup
 * is logged as a warning and swallowed, so the run does not surface a JobExecutionException.
 */
package com.fenletra.rocomall.quartz;

import com.fenletra.rocomall.service.impl.UploadService;

import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class UploadCleanClusterableJob extends QuartzJobBean {
    private static Logger logger = LoggerFactory.getLogger(UploadCleanClusterableJob.class);

    private ApplicationContext applicationContext;

    /**
     * QuartzJobBean applies scheduler-context and job-data entries as bean properties before
     * executeInternal, which lets this context be supplied; without it the first getBean call
     * fails.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }


    @Override
    protected void executeInternal(JobExecutionContext ctx) throws JobExecutionException {
        UploadService uploadService = applicationContext.getBean(UploadService.class);
        Map config = (Map) applicationContext.getBean("timerJobConfig");
        String nodeName = (String) config.get("nodeName");

        try {
            uploadService.scheduleCleanTmpFile();
            logger.info("清理上传的临时文件完成. nodeName={}", nodeName);
        } catch (Exception e) {
            logger.warn("清理上传的临时文件失败", e);
        }
    }
}
