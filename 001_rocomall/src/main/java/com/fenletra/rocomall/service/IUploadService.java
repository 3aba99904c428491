package com.fenletra.rocomall.service;

import com.fenletra.rocomall.dto.XhEditorUploadDto;
import com.fenletra.rocomall.service.impl.UploadService;
import com.fenletra.rocomall.service.impl.UploadService.UploadCategory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传服务
 *
 */
public interface IUploadService {
    /**
     * 根据上传目录保存文件
     *
     * @param multipartFile
     * @param catalog
     * @return 资源路径
     */
    String upload(MultipartFile multipartFile, UploadCategory catalog);

    /**
     * 根据上传目录和文件名保存文件
     *
     * @param input
     * @param catalog
     * @param fileName
     * @return 资源路径
     */
    String upload(InputStream input, UploadCategory catalog, String fileName);

    /**
     * 将路径域名去除并更新临时路径文件到指定保存文件夹具体参考UploadService中的submitPath
     *
     * @param path
     */
    String submitPath(String path);

    /**
     * 将路径域名去除并更新临时路径文件到指定保存文件夹具体参考UploadService中的submitPath
     *
     * @param path
     */
    File submitPathAndGetfile(String path);

    /**
     * 将路径文件根据策略获取本地文件对象
     * @param path
     * @return
     */
    File getFileByPath(String path);

    /**
     * 更新html文件中涉及到的图片url
     *
     * @see UploadService#submitHtml
     * @param html
     */
    String submitHtml(String html);

    /**
     * 比较旧html和新html中文件变动并删除文件
     *
     * @param originHtml
     * @param newHtml
     * @return
     */
    String updateHtml(String originHtml, String newHtml);

    /**
     * 删除html中出现的文件
     *
     * @param html
     * @return 被排除掉不能删除的路径
     */
    List<String> deleteByPathInHtml(String html);

    /**
     * 删除文件
     *
     * @param path
     */
    void delete(String path);

    /**
     * 定时清空临时文件夹
     */
    void scheduleCleanTmpFile() throws ParseException, IOException;

    /**
     * Takes the same arguments as upload(MultipartFile, UploadCategory), but wraps the outcome in
     * an XhEditorUploadDto instead of returning the bare resource path string. Unlike
     * scheduleCleanTmpFile it declares no checked exceptions. An IOException therefore cannot pass
     * through directly, so a failure has to be carried in the DTO or thrown unchecked.
     */
    XhEditorUploadDto xhEditorUpload(MultipartFile multipartFile, UploadCategory catalog);

    /**
     * 更新文件
     * @param pathBefore
     * @param pathNow
     * @return
     */
    String updateFile(String pathBefore, String pathNow);

    /**
     * 将文件上传目录字符串转换为UploadCategory类型
     * @param dir
     * @return
     */
    UploadCategory parseCatalogType(String dir);
}
