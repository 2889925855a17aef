/*
 * Data for a product module block, which IndexBlock picks for type 2. It holds header fields, a
 * product list, next-snip entries, recent-module favourites and a next-more label. The two copy
 * methods let IndexBlock split one module into many blocks. copyToNewModule clones the header
 * around exactly one product, and copyNextMore makes a header-only clone for the trailing block.
 * Clones share the original strings and recentModules array but get a fresh product array.
 */
package com.dallarel.app.bean;

import com.dallarel.app.bean.product.Product;

public class IndexBlockModule extends IndexBlockItem {
	/**
	 * Codes 1 to 5 that moduleType may hold; nothing in this class checks the value.
	 */
	public static final int MODULE_TYPE_NORMAL = 1;//普通模块
	public static final int MODULE_TYPE_HIDDEN = 2;//隐藏模块
	public static final int MODULE_TYPE_CAROUSEL = 3;//轮播模块
	public static final int MODULE_TYPE_ENTER = 4;//入口模块
	public static final int MODULE_TYPE_SECKILL = 5;// 秒杀模块
	private int moduleId;
	private int moduleType;
	private int moduleTargetType;
	private String moduleName;
	private String moduleDesc;
	private String modulePicDomain;
	private String modulePicUrl;
	/**
	 * This is the count from the data, not productList.length. Copies keep this value even though
	 * each one holds a single product.
	 */
	private int modulePrdCnt;
	private String moduleShowType;
	private int moduleTargetId;
	private boolean moduleIsShowBig;
	/**
	 * Read and written through getModuleTargetH5Url and setModuleTargetH5Url.
	 */
	private String targetH5Url;
	private Product[] productList;
	/**
	 * Neither copy method copies nextSnipList.
	 */
	private NextSnip[] nextSnipList;
	
	private FavorBlockModule[] recentModules;
	private String nextMoreStr;

	public int getModuleTargetType() {
		return moduleTargetType;
	}

	public void setModuleTargetType(int moduleTargetType) {
		this.moduleTargetType = moduleTargetType;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public int getModulePrdCnt() {
		return modulePrdCnt;
	}

	public void setModulePrdCnt(int modulePrdCnt) {
		this.modulePrdCnt = modulePrdCnt;
	}

	public Product[] getProductList() {
		return productList;
	}

	public void setProductList(Product[] productList) {
		this.productList = productList;
	}

	public NextSnip[] getNextSnipList() {
		return nextSnipList;
	}

	public void setNextSnipList(NextSnip[] nextSnipList) {
		this.nextSnipList = nextSnipList;
	}

	public String getModuleDesc() {
		return moduleDesc;
	}

	public void setModuleDesc(String moduleDesc) {
		this.moduleDesc = moduleDesc;
	}

	public String getModulePicDomain() {
		return modulePicDomain;
	}

	public void setModulePicDomain(String modulePicDomain) {
		this.modulePicDomain = modulePicDomain;
	}

	public String getModulePicUrl() {
		return modulePicUrl;
	}

	public void setModulePicUrl(String modulePicUrl) {
		this.modulePicUrl = modulePicUrl;
	}

	public String getModuleTargetH5Url() {
		return targetH5Url;
	}

	public void setModuleTargetH5Url(String targetH5Url) {
		this.targetH5Url = targetH5Url;
	}

	public int getModuleTargetId() {
		return moduleTargetId;
	}

	public void setModuleTargetId(int moduleTargetId) {
		this.moduleTargetId = moduleTargetId;
	}

	public String getModuleShowType() {
		return moduleShowType;
	}

	public void setModuleShowType(String moduleShowType) {
		this.moduleShowType = moduleShowType;
	}

	public boolean isModuleIsShowBig() {
		return moduleIsShowBig;
	}

	public void setModuleIsShowBig(boolean moduleIsShowBig) {
		this.moduleIsShowBig = moduleIsShowBig;
	}
	
	/**
	 * Example: with 3 products, index 1 yields a module holding only products[1], and an index of
	 * 3 or more returns null. A negative index is not checked and throws
	 * ArrayIndexOutOfBoundsException. A null productList throws NullPointerException.
	 */
	public IndexBlockModule copyToNewModule(int index){
		if(index >= productList.length){
			return null;
		}
		return copyToNewModule(productList[index]);
	}
	
	public IndexBlockModule copyToNewModule(Product product){
		IndexBlockModule module = new IndexBlockModule();
		module.setModuleId(moduleId);
		module.setModuleName(moduleName);
		module.setModuleType(moduleType);
		module.setModulePrdCnt(modulePrdCnt);
		module.setModuleDesc(moduleDesc);
		module.setModulePicDomain(modulePicDomain);
		module.setModulePicUrl(modulePicUrl);
		module.setModuleTargetH5Url(targetH5Url);
		module.setModuleTargetId(moduleTargetId);
		module.setModuleShowType(moduleShowType);
		module.setModuleIsShowBig(moduleIsShowBig);
		module.setModuleTargetType(moduleTargetType);
		
		// The new one-element array means the clone's list never shares the original array, though
		// the product object itself is shared.
		module.setProductList(new Product[]{product});
		module.setNextMoreStr(nextMoreStr);
		// recentModules is passed by reference, so both modules see the same array.
		module.setRecentModules(recentModules);
		return module;
	}
	
	public String getNextMoreStr() {
		return nextMoreStr;
	}

	public void setNextMoreStr(String nextMoreStr) {
		this.nextMoreStr = nextMoreStr;
	}

	/**
	 * Copies only the id, name, type, product count and nextMoreStr. Description, images, targets,
	 * products and recent modules stay null, zero or false.
	 */
	public IndexBlockModule copyNextMore(){
		IndexBlockModule module = new IndexBlockModule();
		module.setModuleId(moduleId);
		module.setModuleName(moduleName);
		module.setModuleType(moduleType);
		module.setModulePrdCnt(modulePrdCnt);
		module.setNextMoreStr(nextMoreStr);

		return module;
	}

	public FavorBlockModule[] getRecentModules() {
		return recentModules;
	}

	public void setRecentModules(FavorBlockModule[] recentModules) {
		this.recentModules = recentModules;
	}
	
	
}
