/*
 * Configures uploads for image categories. It supplies the thumbnail sizes that the parent
 * UploadService uses for each category path, and it narrows validation for categories that have an
 * ImageTypeInfo entry. It also sets request and user context before the parent finishes moving a
 * file. Validation chooses its rules by matching the UploadCategory name to an ImageTypeInfo
 * constant, so only PRODUCT and BRAND get the stricter check here and every other category uses
 * the parent's default.
 */
package com.fenletra.rocomall;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.service.impl.UploadService;
import com.fenletra.rocomall.utils.WebUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public class MyUploadService extends UploadService {

	private Logger logger = LoggerFactory.getLogger(MyUploadService.class);

	/**
	 * Fills the inherited thumbnailPropertyMap, keyed by category path, with the same three sizes
	 * (1200x1200, 500x400, 200x150) for product, brand, catalog and user-level uploads. A category
	 * not put here gets no entry from this method.
	 */
	protected Map<String, ThumbnailProperty[]> initThumbnailPropertyMap() {
		thumbnailPropertyMap = new HashMap<String, ThumbnailProperty[]>();
		ThumbnailProperty[] productThumbnailProperty = {new ThumbnailProperty(1200, 1200),
				new ThumbnailProperty(500, 400), new ThumbnailProperty(200, 150)};
		ThumbnailProperty[] brandThumbnailProperty = {new ThumbnailProperty(1200, 1200), new ThumbnailProperty(500, 400),
				new ThumbnailProperty(200, 150)};
		ThumbnailProperty[] catalogThumbnailProperty = {new ThumbnailProperty(1200, 1200),
				new ThumbnailProperty(500, 400), new ThumbnailProperty(200, 150)};
		ThumbnailProperty[] userLevelThumbnailProperty = {new ThumbnailProperty(1200, 1200),
				new ThumbnailProperty(500, 400), new ThumbnailProperty(200, 150)};
		thumbnailPropertyMap.put(UploadCategory.PRODUCT.getPath(), productThumbnailProperty);
		thumbnailPropertyMap.put(UploadCategory.BRAND.getPath(), brandThumbnailProperty);
		thumbnailPropertyMap.put(UploadCategory.CATALOG.getPath(), catalogThumbnailProperty);
		thumbnailPropertyMap.put(UploadCategory.USER_LEVEL.getPath(), userLevelThumbnailProperty);
		return thumbnailPropertyMap;
	}

	@Override
	public void validateUploadFile(MultipartFile file, UploadCategory uploadCategory) {
		ImageTypeInfo imageTypeInfo = convertUploadCategoryToImageType(uploadCategory);
		// Null means the category name has no matching ImageTypeInfo constant, for example
		// CATALOG, so it falls back to the parent's rule after two warnings: one from the lookup
		// and one here.
		if (imageTypeInfo == null) {
			logger.warn("图片类型【{}】没有配置属性,使用默认验证", uploadCategory.name());
			super.validateUploadFile(file, uploadCategory);
		} else{
			String ext = FilenameUtils.getExtension(file.getOriginalFilename());
			if (StringUtils.isBlank(ext)) {
				throw new ServiceException("上传文件扩展名不能为空");
			}
			// The lowercased extension counts as an image only if ImageIO has a reader registered
			// for that suffix, so "PNG" is checked as "png"; a missing extension was already
			// rejected just above.
			if (!ImageIO.getImageReadersBySuffix(StringUtils.lowerCase(ext)).hasNext()) {
				throw new ServiceException("上传文件必须是图片");
			}
			// Only byte size is compared against the type's limit here. For PRODUCT the limit is
			// 2097152 bytes, which the message shows as "2 MB".
			if (file.getSize() > imageTypeInfo.getSize()) {
				throw new ServiceException("上传文件不能大于 "+FileUtils.byteCountToDisplaySize(imageTypeInfo.getSize()));
			}
		}
	}

	/**
	 * Maps a category to the enum constant with the same name; valueOf throws for an unknown name,
	 * and that is caught and turned into null.
	 */
	private ImageTypeInfo convertUploadCategoryToImageType(UploadCategory uploadCategory) {
		try {
			return ImageTypeInfo.valueOf(uploadCategory.name());
		} catch (Exception e) {
			logger.warn("图片类型【{}】没有配置属性", uploadCategory.name());
			return null;
		}
	}

	@Override
	protected void moveFileAfter(File tmpFile, String fileRelPath) {
		// Takes the current request and logged-in user id from WebUtils and sets them before the
		// parent call, so they are in place when the parent's post-move step runs.
		setRequestAndUserId(WebUtils.getRequest(), WebUtils.getLoggedUserId());
		super.moveFileAfter(tmpFile, fileRelPath);
	}

	/**
	 * With Shape.OBJECT, Jackson writes each constant as an object of its getter values rather
	 * than as its name.
	 */
	@JsonFormat(shape = JsonFormat.Shape.OBJECT)
	public enum ImageTypeInfo {
		PRODUCT(600, 500, 1 * 1024 * 1024 * 2, 6),// 产品图片最大 2 MB, 宽不大于 600, 高不大于 500
						BRAND(600, 500, 1 * 1024 * 1024 * 2, 6);// 品牌图片最大 2 MB, 宽不大于 600, 高不大于 500

		private int width;
		private int length;
		private int size;
		private int maxCount;

		ImageTypeInfo(int width, int length, int size, int maxCount) {
			this.width = width;
			this.length = length;
			this.size = size;
			this.maxCount = maxCount;
		}

		public int getWidth() {
			return width;
		}

		public int getLength() {
			return length;
		}

		public int getSize() {
			return size;
		}

		public int getMaxCount() {
			return maxCount;
		}

		/**
		 * Returns a new map from each constant's name to the constant, for example "PRODUCT" to
		 * PRODUCT.
		 */
		public static Map<String, ImageTypeInfo> convertToMap() {
			Map<String, ImageTypeInfo> map = new HashMap<>();
			for (ImageTypeInfo type : values()) {
				map.put(type.name(), type);
			}
			return map;
		}
	}
}
