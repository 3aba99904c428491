/*
 * Saves each upload under a random name in a dated temporary folder, moves it into the permanent
 * upload root when submitted, and later deletes or cleans up files. Paths are normalized by
 * toRelPath and mapped by resolve. resolve picks the temporary folder for paths starting with tmp/
 * and the root for everything else, so both folder setters must run before any file call.
 * Submitting goes through submitPath. Its moveFileAfter hook logs with per-thread request and user
 * values set by setRequestAndUserId, and it builds thumbnails from a lazily created size map. The
 * HTML methods apply the same steps to every src and href value.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.dto.XhEditorUploadDto;
import com.fenletra.rocomall.service.IUploadService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传服务
 * <p>
 * 上传的文件先保存到临时文件夹（upload.tmp），资源路径为 tmp/日期/上传目录/文件名，
 * 例如 tmp/20240517/product/3f2a....jpg；业务保存时通过submitPath把临时文件移动到
 * 上传根目录（upload.root）下的保存文件夹，资源路径变为 上传目录/日期/文件名，例如
 * product/20240517/3f2a....jpg。没有被提交的临时文件由定时任务scheduleCleanTmpFile清理。
 * <p>
 * 资源路径可以带域名（如 http://host/tmp/...），处理前会先去掉域名。
 * 本类不是Spring组件，程序中的上传服务bean是它的子类MyUploadService，由配置文件创建，
 * 并通过setUploadRoot、setUploadTmp设置两个文件夹。
 */
public class UploadService implements IUploadService {

    private static Logger logger = LoggerFactory.getLogger(UploadService.class);

    /**
     * 临时文件资源路径的前缀
     */
    public static final String TMP_PATH_PREFIX = "tmp/";

    /**
     * 上传文件默认的最大字节数：10 MB
     */
    public static final long DEFAULT_MAX_SIZE = 10L * 1024 * 1024;

    /**
     * 不是日期文件夹的临时文件的最长保留时间：24小时
     */
    public static final long TMP_FILE_MAX_AGE_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 临时文件按上传日期分文件夹存放，文件夹名的日期格式
     */
    private static final String DATE_FOLDER_PATTERN = "yyyyMMdd";

    /**
     * html中的src、href属性值
     */
    private static final Pattern HTML_LINK_PATTERN = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    /**
     * 路径开头的协议和域名，如 http://host:8080
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*://[^/]*");

    /**
     * 当前线程提交文件时的请求，供moveFileAfter使用
     */
    private static final ThreadLocal<HttpServletRequest> REQUEST_HOLDER = new ThreadLocal<>();

    /**
     * 当前线程提交文件的用户id，供moveFileAfter使用
     */
    private static final ThreadLocal<Long> USER_ID_HOLDER = new ThreadLocal<>();

    /**
     * 各上传目录（UploadCategory.getPath()）的缩略图尺寸，第一次使用时由initThumbnailPropertyMap生成
     */
    protected Map<String, ThumbnailProperty[]> thumbnailPropertyMap;

    /**
     * 上传根目录，保存（已提交）的文件放在这里
     */
    private String uploadRoot;

    /**
     * 临时文件夹，刚上传未提交的文件放在这里
     */
    private String uploadTmp;

    /**
     * 设置上传根目录（配置项 upload.root）
     */
    public void setUploadRoot(String uploadRoot) {
        // Read on each call through rootDir; until it is set, resolving a saved path throws
        // NullPointerException from the File constructor.
        this.uploadRoot = uploadRoot;
    }

    /**
     * 设置临时文件夹（配置项 upload.tmp）
     */
    public void setUploadTmp(String uploadTmp) {
        // Used by resolve for tmp/ paths and by scheduleCleanTmpFile.
        this.uploadTmp = uploadTmp;
    }

    @Override
    public String upload(MultipartFile multipartFile, UploadCategory catalog) {
        // Validation runs before the stream is opened, so an empty, extension-less or oversized
        // file is rejected unread. The stream is closed after the copy in either case.
        validateUploadFile(multipartFile, catalog);
        try (InputStream input = multipartFile.getInputStream()) {
            return upload(input, catalog, multipartFile.getOriginalFilename());
        } catch (IOException e) {
            throw new ServiceException("读取上传文件失败", e);
        }
    }

    @Override
    public String upload(InputStream input, UploadCategory catalog, String fileName) {
        if (input == null) {
            throw new ServiceException("上传文件不能为空");
        }
        if (catalog == null) {
            throw new ServiceException("上传目录不能为空");
        }
        // 文件名用随机串，只保留原文件的扩展名
        String ext = StringUtils.lowerCase(FilenameUtils.getExtension(fileName));
        // Keeps at most ten lowercase letters and digits of the extension, so "Photo.J-PG" yields
        // "jpg". A null or dotless name gives no extension at all.
        ext = StringUtils.left(StringUtils.defaultString(ext).replaceAll("[^a-z0-9]", ""), 10);
        String name = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
        String day = new SimpleDateFormat(DATE_FOLDER_PATTERN).format(new Date());
        // For PRODUCT this gives tmp/DATE/product/NAME, where DATE is today as eight digits;
        // toSavedRelPath relies on exactly these three segments after tmp/.
        String relPath = TMP_PATH_PREFIX + day + "/" + catalog.getPath() + "/" + name;
        File file = resolve(relPath);
        try {
            // copyInputStreamToFile creates missing parent folders, so each day's folder appears
            // on its first upload.
            FileUtils.copyInputStreamToFile(input, file);
        } catch (IOException e) {
            throw new ServiceException("保存上传文件失败", e);
        }
        logger.debug("上传文件{}保存为临时文件{}", fileName, relPath);
        return relPath;
    }

    /**
     * 去掉域名后，把临时路径的文件移动到上传根目录下的保存文件夹：
     * tmp/日期/上传目录/文件名 移动为 上传目录/日期/文件名。
     * 已经是保存路径（不以tmp/开头）的不移动，原样（去掉域名）返回；空路径原样返回。
     *
     * @param path 资源路径
     * @return 保存后的资源路径
     * @throws ServiceException 临时文件不存在（已提交过或已被清理）时
     */
    @Override
    public String submitPath(String path) {
        if (StringUtils.isBlank(path)) {
            return path;
        }
        String relPath = toRelPath(path);
        if (!isTmpPath(relPath)) {
            // A saved path needs no move. It comes back without scheme, host, query or leading
            // slash, and its existence is not checked.
            return relPath;
        }
        File tmpFile = resolve(relPath);
        if (!tmpFile.isFile()) {
            logger.warn("要提交的临时文件不存在: {}", tmpFile);
            // Submitting the same temporary path twice ends here, because the first call moved the
            // file away.
            throw new ServiceException("文件不存在或已过期，请重新上传: " + relPath);
        }
        String fileRelPath = toSavedRelPath(relPath);
        File savedFile = resolve(fileRelPath);
        if (savedFile.exists()) {
            // Refuses to overwrite an existing saved file.
            throw new ServiceException("文件已存在: " + fileRelPath);
        }
        try {
            FileUtils.moveFile(tmpFile, savedFile);
        } catch (IOException e) {
            throw new ServiceException("保存上传文件失败", e);
        }
        // Runs only after a successful move, so thumbnails are built from the saved file.
        moveFileAfter(tmpFile, fileRelPath);
        return fileRelPath;
    }

    /**
     * 同submitPath，返回保存后的本地文件
     *
     * @throws ServiceException 路径为空或文件不存在时
     */
    @Override
    public File submitPathAndGetfile(String path) {
        if (StringUtils.isBlank(path)) {
            throw new ServiceException("文件路径不能为空");
        }
        // submitPath returns a saved path without checking it, so this second check is what
        // catches a missing saved file.
        String fileRelPath = submitPath(path);
        File file = resolve(fileRelPath);
        if (!file.isFile()) {
            logger.warn("文件不存在: {}", file);
            throw new ServiceException("文件不存在或已过期，请重新上传: " + fileRelPath);
        }
        return file;
    }

    /**
     * 去掉域名后，临时路径（tmp/开头）对应临时文件夹中的文件，其余路径对应上传根目录中的文件。
     * 返回的文件不一定存在。
     *
     * @throws ServiceException 路径为空或指向两个文件夹之外时
     */
    @Override
    public File getFileByPath(String path) {
        if (StringUtils.isBlank(path)) {
            throw new ServiceException("文件路径不能为空");
        }
        // Only maps the path; nothing is created or checked, so the caller must test exists()
        // itself.
        return resolve(toRelPath(path));
    }

    /**
     * 提交html中src、href引用的临时文件，并把html中的临时路径换成保存后的路径。
     * 已找不到的临时文件保留原链接并记录警告，不影响其它文件的提交。
     */
    @Override
    public String submitHtml(String html) {
        if (StringUtils.isBlank(html)) {
            return html;
        }
        // Caches submitted paths so a temporary file linked twice is moved only once and both
        // links get the saved path. Without the cache, the second link would find the file gone
        // and stay a temporary link.
        Map<String, String> submitted = new HashMap<>();
        Matcher matcher = HTML_LINK_PATTERN.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String attribute = matcher.group();
            String link = matcher.group(1);
            String relPath = toRelPath(link);
            if (isTmpPath(relPath)) {
                String savedPath = submitted.get(relPath);
                // Checking existence first keeps submitPath from throwing, so one missing file
                // cannot abort the whole html.
                if (savedPath == null && isExistingFile(relPath)) {
                    savedPath = submitPath(relPath);
                    submitted.put(relPath, savedPath);
                }
                if (savedPath == null) {
                    logger.warn("html中的临时文件不存在，保留原链接: {}", link);
                } else {
                    // When the link still contains the normalized path, only that part is swapped,
                    // which keeps any scheme, host or query; /tmp/DATE/brand/a.png inside a full
                    // link becomes /brand/DATE/a.png. Otherwise, for example when backslashes were
                    // normalized, the whole link is replaced by savedPath.
                    String newLink = link.contains(relPath) ? link.replace(relPath, savedPath) : savedPath;
                    attribute = attribute.replace(link, newLink);
                }
            }
            // quoteReplacement stops any $ or backslash in the attribute from being read as a
            // group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(attribute));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * 提交新html中的临时文件，并删除旧html中引用而新html不再引用的已保存文件
     *
     * @return 提交后的新html
     */
    @Override
    public String updateHtml(String originHtml, String newHtml) {
        // Submitting first puts the newly saved paths into usedPaths, so the files the new html
        // keeps are not deleted below.
        String html = submitHtml(newHtml);
        if (StringUtils.isBlank(originHtml)) {
            return html;
        }
        Set<String> usedPaths = new HashSet<>();
        for (String link : findLinks(html)) {
            usedPaths.add(toRelPath(link));
        }
        for (String link : findLinks(originHtml)) {
            String relPath = toRelPath(link);
            // 临时文件交给定时任务清理，这里只删除不再使用的已保存文件
            if (!usedPaths.contains(relPath) && !isTmpPath(relPath) && isManagedPath(relPath)
                    && isExistingFile(relPath)) {
                delete(relPath);
            }
        }
        return html;
    }

    /**
     * 删除html中src、href引用的本服务管理的文件；
     * 外部链接、不在上传目录中或已不存在的文件不删除，作为排除的路径返回
     */
    @Override
    public List<String> deleteByPathInHtml(String html) {
        List<String> excludedPaths = new ArrayList<>();
        if (StringUtils.isBlank(html)) {
            return excludedPaths;
        }
        for (String link : findLinks(html)) {
            String relPath = toRelPath(link);
            // Temporary paths count as managed too, so temporary files referenced here are deleted
            // as well. The excluded list holds the original link text, not the normalized path.
            if (isManagedPath(relPath) && isExistingFile(relPath)) {
                delete(relPath);
            } else {
                excludedPaths.add(link);
            }
        }
        return excludedPaths;
    }

    /**
     * 删除路径对应的文件及其缩略图；路径为空或文件不存在时不做任何事
     */
    @Override
    public void delete(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        String relPath = toRelPath(path);
        File file = resolve(relPath);
        if (!file.isFile()) {
            logger.debug("要删除的文件不存在: {}", file);
            return;
        }
        // Thumbnails are removed before the original, keyed by the path's first segment; a tmp/
        // path therefore uses the map entry for "tmp", if there is one.
        for (ThumbnailProperty property : getThumbnailProperties(relPath)) {
            FileUtils.deleteQuietly(thumbnailFile(file, property));
        }
        // A failed delete is only logged, so callers cannot tell it apart from success.
        if (file.delete()) {
            logger.info("删除文件: {}", relPath);
        } else {
            logger.warn("删除文件失败: {}", file);
        }
    }

    /**
     * 定时清空临时文件夹。
     * <p>
     * upload把临时文件放在以上传日期命名的文件夹（yyyyMMdd）中：日期早于昨天的文件夹整个删除，
     * 其中的文件都已放了24小时以上；今天和昨天的文件夹保留，刚上传还没来得及提交的文件不会被删。
     * 临时文件夹下其它不是日期文件夹的文件，最后修改时间超过24小时的删除。
     */
    @Override
    public void scheduleCleanTmpFile() throws ParseException, IOException {
        File tmpDir = tmpDir();
        File[] children = tmpDir.listFiles();
        // listFiles returns null when the folder is missing or is not a directory.
        if (children == null) {
            logger.info("临时文件夹{}不存在，无需清理", tmpDir);
            return;
        }
        // This is midnight at the start of yesterday. With today as day D, folders for D and D-1
        // are kept and folders for D-2 and older are removed, so every file survives at least one
        // full day.
        Date yesterday = DateUtils.addDays(DateUtils.truncate(new Date(), Calendar.DATE), -1);
        long cutoff = System.currentTimeMillis() - TMP_FILE_MAX_AGE_MILLIS;
        int count = 0;
        for (File child : children) {
            Date day = parseDateFolder(child);
            if (day == null) {
                count += cleanByLastModified(child, cutoff);
            } else if (day.before(yesterday)) {
                FileUtils.forceDelete(child);
                logger.info("删除过期的临时文件夹: {}", child);
                // A removed folder counts as one item, while cleanByLastModified counts each file
                // it deletes.
                count++;
            }
        }
        logger.info("清理临时文件夹{}完成，删除{}项", tmpDir, count);
    }

    /**
     * 上传文件，结果按xhEditor的格式返回：成功时err为空、msg为资源路径，失败时err为错误信息
     */
    @Override
    public XhEditorUploadDto xhEditorUpload(MultipartFile multipartFile, UploadCategory catalog) {
        try {
            // Only a ServiceException becomes an error result; any other runtime exception still
            // reaches the caller.
            return new XhEditorUploadDto("", upload(multipartFile, catalog));
        } catch (ServiceException e) {
            logger.warn("xhEditor上传失败: {}", e.getMessage());
            return new XhEditorUploadDto(e.getMessage(), "");
        }
    }

    /**
     * 更新文件：pathBefore为提交前的路径（页面传来的，重新上传时是临时路径），pathNow为当前保存的路径。
     * pathBefore是临时路径时提交它，并删除与之不同的当前文件；否则文件未变，原样（去掉域名）返回pathBefore。
     *
     * @return 保存后的资源路径
     */
    @Override
    public String updateFile(String pathBefore, String pathNow) {
        if (StringUtils.isBlank(pathBefore)) {
            return pathBefore;
        }
        String relPath = toRelPath(pathBefore);
        // A non-temporary pathBefore means there was no new upload, so pathNow is kept and nothing
        // is deleted.
        if (!isTmpPath(relPath)) {
            return relPath;
        }
        String savedPath = submitPath(relPath);
        // The old file is deleted only after the new one is saved, so a failed submit keeps it.
        // For example, pathBefore tmp/DATE/product/b.jpg with pathNow product/OLD/a.jpg returns
        // product/DATE/b.jpg and removes a.jpg together with its thumbnails.
        if (StringUtils.isNotBlank(pathNow) && !toRelPath(pathNow).equals(savedPath)) {
            delete(pathNow);
        }
        return savedPath;
    }

    /**
     * 按目录路径（如product）或常量名（如PRODUCT）查找上传目录，不区分大小写
     *
     * @throws ServiceException 目录为空或不存在时
     */
    @Override
    public UploadCategory parseCatalogType(String dir) {
        if (StringUtils.isBlank(dir)) {
            throw new ServiceException("上传目录不能为空");
        }
        // The value is trimmed first, so " Product " matches PRODUCT by its path and "user_level"
        // matches USER_LEVEL by its name.
        String value = dir.trim();
        for (UploadCategory category : UploadCategory.values()) {
            if (category.getPath().equalsIgnoreCase(value) || category.name().equalsIgnoreCase(value)) {
                return category;
            }
        }
        throw new ServiceException("不支持的上传目录: " + dir);
    }

    /**
     * 默认的上传文件验证：文件不能为空、要有扩展名、不能大于DEFAULT_MAX_SIZE
     */
    public void validateUploadFile(MultipartFile file, UploadCategory uploadCategory) {
        if (uploadCategory == null) {
            throw new ServiceException("上传目录不能为空");
        }
        if (file == null || file.isEmpty()) {
            throw new ServiceException("上传文件不能为空");
        }
        // Names such as "README" or "a." have no extension and are rejected; a null original name
        // is rejected in the same way.
        if (StringUtils.isBlank(FilenameUtils.getExtension(file.getOriginalFilename()))) {
            throw new ServiceException("上传文件扩展名不能为空");
        }
        // Compared in bytes, so a file of exactly the limit passes.
        if (file.getSize() > DEFAULT_MAX_SIZE) {
            throw new ServiceException("上传文件不能大于 " + FileUtils.byteCountToDisplaySize(DEFAULT_MAX_SIZE));
        }
    }

    /**
     * 设置当前线程提交文件的请求和用户，供随后的moveFileAfter记录日志，用后即清除
     *
     * @param request 当前请求，可以为null
     * @param userId  当前用户id，可以为null
     */
    public void setRequestAndUserId(HttpServletRequest request, Long userId) {
        // The holders are static ThreadLocals, so the values belong to the calling thread. They
        // must be set on the same thread that then calls submitPath.
        REQUEST_HOLDER.set(request);
        USER_ID_HOLDER.set(userId);
    }

    /**
     * 临时文件移动到保存文件夹之后调用：记录日志，并按thumbnailPropertyMap为图片生成缩略图
     *
     * @param tmpFile     移动前的临时文件（已不存在）
     * @param fileRelPath 保存后的资源路径
     */
    protected void moveFileAfter(File tmpFile, String fileRelPath) {
        try {
            HttpServletRequest request = REQUEST_HOLDER.get();
            logger.info("临时文件{}已提交为{}, userId={}, ip={}", tmpFile.getName(), fileRelPath,
                    USER_ID_HOLDER.get(), request == null ? null : request.getRemoteAddr());
            createThumbnails(fileRelPath);
        } finally {
            // Cleared in finally so that a reused thread does not carry the values into a later,
            // unrelated submit.
            REQUEST_HOLDER.remove();
            USER_ID_HOLDER.remove();
        }
    }

    /**
     * 生成各上传目录的缩略图尺寸，键为UploadCategory.getPath()；默认不生成缩略图，子类可覆盖
     */
    protected Map<String, ThumbnailProperty[]> initThumbnailPropertyMap() {
        // getThumbnailProperties also stores whatever map this returns, so an override only needs
        // to return its map.
        thumbnailPropertyMap = new HashMap<String, ThumbnailProperty[]>();
        return thumbnailPropertyMap;
    }

    /**
     * 资源路径对应的上传目录的缩略图尺寸，没有时为空数组
     */
    private ThumbnailProperty[] getThumbnailProperties(String relPath) {
        Map<String, ThumbnailProperty[]> map;
        // The null check and the build run under the instance lock, so the map is built once even
        // when two threads submit together.
        synchronized (this) {
            if (thumbnailPropertyMap == null) {
                thumbnailPropertyMap = initThumbnailPropertyMap();
            }
            map = thumbnailPropertyMap;
        }
        // Keyed by the first path segment, so product/DATE/a.jpg looks up "product".
        ThumbnailProperty[] properties = map == null ? null : map.get(StringUtils.substringBefore(relPath, "/"));
        return properties == null ? new ThumbnailProperty[0] : properties;
    }

    /**
     * 为保存后的图片生成缩略图，缩略图与原图同目录，文件名为 原文件名_宽x高.扩展名；
     * 不是图片或生成失败时只记录日志
     */
    private void createThumbnails(String fileRelPath) {
        ThumbnailProperty[] properties = getThumbnailProperties(fileRelPath);
        if (properties.length == 0) {
            return;
        }
        File file = resolve(fileRelPath);
        // The extension is reused as the ImageIO output format, so a format with no writer fails
        // at the write below.
        String format = FilenameUtils.getExtension(file.getName()).toLowerCase();
        try {
            BufferedImage image = ImageIO.read(file);
            // ImageIO.read returns null when no reader understands the file, which is how
            // non-images are skipped.
            if (image == null) {
                logger.debug("不是图片，不生成缩略图: {}", fileRelPath);
                return;
            }
            for (ThumbnailProperty property : properties) {
                BufferedImage thumbnail = scale(image, property, "png".equals(format));
                // write returns false when no writer exists for the format; the loop stops,
                // because every later size would fail in the same way.
                if (!ImageIO.write(thumbnail, format, thumbnailFile(file, property))) {
                    logger.warn("不支持生成{}格式的缩略图: {}", format, fileRelPath);
                    return;
                }
            }
        } catch (Exception e) {
            // Keeps image errors from reaching the submit; the saved file is already in place.
            logger.warn("生成缩略图失败: " + fileRelPath, e);
        }
    }

    /**
     * 按比例缩小到不超过指定宽高，不放大
     */
    private BufferedImage scale(BufferedImage image, ThumbnailProperty property, boolean alpha) {
        // Capped at 1, so images are never enlarged. An 800x600 image fitted into 200x200 has
        // ratios 0.25 and about 0.33, takes 0.25 and becomes 200x150, while a 100x50 image stays
        // 100x50.
        double ratio = Math.min(1d, Math.min((double) property.getWidth() / image.getWidth(),
                (double) property.getHeight() / image.getHeight()));
        // Rounding can give zero for a very thin image: 1000x1 fitted into 100x100 gives a height
        // of 0.1, so max keeps each side at least 1 pixel.
        int width = Math.max(1, (int) Math.round(image.getWidth() * ratio));
        int height = Math.max(1, (int) Math.round(image.getHeight() * ratio));
        // Only png gets an alpha channel; every other format is drawn into an RGB buffer.
        BufferedImage target = new BufferedImage(width, height,
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = target.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            if (!alpha) {
                // 没有透明通道的格式用白色做底
                graphics.setColor(Color.WHITE);
                // Without the white fill, transparent source pixels would come out black in the
                // RGB buffer.
                graphics.fillRect(0, 0, width, height);
            }
            graphics.drawImage(image, 0, 0, width, height, null);
        } finally {
            graphics.dispose();
        }
        return target;
    }

    private File thumbnailFile(File file, ThumbnailProperty property) {
        // The name uses the requested size, not the actual one: a.jpg with 200x200 becomes
        // a_200x200.jpg even when scaled to 200x150, which lets delete rebuild the name from the
        // size map alone.
        String name = FilenameUtils.getBaseName(file.getName()) + "_" + property.getWidth() + "x" + property.getHeight();
        String ext = FilenameUtils.getExtension(file.getName());
        return new File(file.getParentFile(), ext.isEmpty() ? name : name + "." + ext);
    }

    /**
     * 删除最后修改时间早于cutoff的文件，目录则递归处理，清空后的目录一并删除
     *
     * @return 删除的文件数
     */
    private int cleanByLastModified(File file, long cutoff) throws IOException {
        if (!file.isDirectory()) {
            // Compares the modification time with cutoff, so a file changed within the last 24
            // hours is kept.
            if (FileUtils.isFileOlder(file, cutoff)) {
                FileUtils.forceDelete(file);
                logger.info("删除过期的临时文件: {}", file);
                return 1;
            }
            return 0;
        }
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += cleanByLastModified(child, cutoff);
            }
        }
        String[] remaining = file.list();
        // Listed again after the recursion. A folder is removed only when it is now empty and is
        // itself older than cutoff, and it is not added to the count.
        if (remaining != null && remaining.length == 0 && FileUtils.isFileOlder(file, cutoff)) {
            FileUtils.deleteQuietly(file);
        }
        return count;
    }

    /**
     * 文件夹名是yyyyMMdd格式的日期时返回该日期，否则返回null
     */
    private Date parseDateFolder(File file) {
        // The eight-digit test runs first, and strict parsing then rejects digit strings that are
        // not real dates, such as ones with month 13.
        if (!file.isDirectory() || !file.getName().matches("\\d{8}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FOLDER_PATTERN);
        format.setLenient(false);
        try {
            return format.parse(file.getName());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * html中src、href引用的链接，去重并保持出现顺序
     */
    private Set<String> findLinks(String html) {
        Set<String> links = new LinkedHashSet<>();
        if (StringUtils.isBlank(html)) {
            return links;
        }
        Matcher matcher = HTML_LINK_PATTERN.matcher(html);
        while (matcher.find()) {
            links.add(matcher.group(1));
        }
        return links;
    }

    /**
     * 去掉协议和域名、查询串和开头的斜杠，得到资源路径
     */
    private String toRelPath(String path) {
        String relPath = path.trim().replace('\\', '/');
        // Removes only a leading scheme and host with port, so scheme, host:8080 and
        // /tmp/a.jpg?v=2#x together end as tmp/a.jpg.
        relPath = DOMAIN_PATTERN.matcher(relPath).replaceFirst("");
        relPath = StringUtils.substringBefore(StringUtils.substringBefore(relPath, "?"), "#");
        return StringUtils.stripStart(relPath, "/");
    }

    private boolean isTmpPath(String relPath) {
        // Case-sensitive and meant for paths already passed through toRelPath, so "/tmp/x" and
        // "TMP/x" are not temporary paths.
        return relPath.startsWith(TMP_PATH_PREFIX);
    }

    /**
     * 是否本服务管理的路径：临时路径或以某个上传目录开头的路径
     */
    private boolean isManagedPath(String relPath) {
        if (isTmpPath(relPath)) {
            return true;
        }
        String first = StringUtils.substringBefore(relPath, "/");
        for (UploadCategory category : UploadCategory.values()) {
            // Exact, case-sensitive match on the folder name, so a path starting with "Product/"
            // is not managed.
            if (category.getPath().equals(first)) {
                return true;
            }
        }
        return false;
    }

    private boolean isExistingFile(String relPath) {
        return resolve(relPath).isFile();
    }

    /**
     * 临时路径 tmp/日期/上传目录/文件名 对应的保存路径 上传目录/日期/文件名；
     * 其它形式的临时路径去掉tmp/作为保存路径
     */
    private String toSavedRelPath(String tmpRelPath) {
        String path = tmpRelPath.substring(TMP_PATH_PREFIX.length());
        String[] parts = path.split("/");
        // tmp/DATE/product/a.jpg becomes product/DATE/a.jpg; any other shape, such as
        // tmp/x/y/z/a.jpg, only loses tmp/ and becomes x/y/z/a.jpg.
        if (parts.length == 3 && parts[0].matches("\\d{8}")) {
            return parts[1] + "/" + parts[0] + "/" + parts[2];
        }
        return path;
    }

    /**
     * 资源路径对应的本地文件：临时路径在临时文件夹中，其余在上传根目录中
     */
    private File resolve(String relPath) {
        // tmp/DATE/brand/a.png maps to the temporary folder plus DATE/brand/a.png, because the
        // prefix is cut off; brand/DATE/a.png maps to the root plus the whole path.
        return isTmpPath(relPath) ? new File(tmpDir(), relPath.substring(TMP_PATH_PREFIX.length()))
                : new File(rootDir(), relPath);
    }

    private File rootDir() {
        return new File(uploadRoot);
    }

    private File tmpDir() {
        return new File(uploadTmp);
    }

    /**
     * 上传目录，path为上传根目录下的文件夹名
     */
    public enum UploadCategory {
        /**
         * 商品图片
         */
        PRODUCT("product"),
        /**
         * 品牌图片
         */
        BRAND("brand"),
        /**
         * 商品分类图片
         */
        CATALOG("catalog"),
        /**
         * 会员等级图标
         */
        USER_LEVEL("userLevel");

        /**
         * Also serves as the thumbnailPropertyMap key and as the folder name that isManagedPath
         * and parseCatalogType match.
         */
        private String path;

        UploadCategory(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * 缩略图尺寸：图片按比例缩小到宽不大于width、高不大于height
     */
    public static class ThumbnailProperty {

        private int width;

        private int height;

        /**
         * Sizes are not checked; a zero width makes scale produce a 1x1 thumbnail.
         */
        public ThumbnailProperty(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
