package com.lornebex.client.bean;

import android.content.Context;

import com.lornebex.client.database.ShoppingCartDb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 购物车数据Bean
 * 
 * 
 */
public class ShoppingCartBean {
	/**
	 * 店铺购物车信息
	 */
	private ArrayList<BuiInfo> MuiInfo;
	/**
	 * 当前购物车的所属用户
	 */
	private int MuserId;
	/**
	 * 当前购物车的所属大快点
	 */
	private int MpaId;
	/**
	 * 当前购物车的餐盒费
	 */
	private float Mpack_price;
	/**
	 * 当前购物车的配送费
	 */
	private float Mpostage;
	/**
	 * 当前购物车的订单金额
	 */
	private float Mcost;
	
	/**
	 * Database helper that mirrors cart changes made through the public add, alter, delete and
	 * clear methods. Each of those methods changes the in-memory list first, then the database.
	 */
	private ShoppingCartDb MShoppingCartDao;
	
	/**
	 * 创建购物车对应的Bean
	 * @param paId 所属大快点
	 */
	public ShoppingCartBean(Context context,int paId) {
		// The shops already saved are loaded into a fresh list, so a new bean starts with the
		// persisted cart. The user id and the cost, postage and pack price fields keep their
		// defaults until their setters are called.
		MpaId = paId;
		MuiInfo = new ArrayList<ShoppingCartBean.BuiInfo>();
		MShoppingCartDao = new ShoppingCartDb(context);
		//从数据库中取出购物车中所有的商户信息及商品
		
		MuiInfo.addAll(MShoppingCartDao.loadCart());
	}

	/**
	 * 将店铺信息写入到购物车中
	 * @param buinfo 需要添加到购物车中的店铺信息对象
	 */
	private void addBui(BuiInfo buinfo) {
		//判断当前店铺是否存在于购物车中
		BuiInfo old = ifExist(buinfo);
		// Shops are matched by bui_id only. The incoming shop's items are merged into the existing
		// entry, and its name and fee settings overwrite the old ones.
		if(old!=null){//若当前店铺在购物车中存在,则直接添加商品
			old.add(buinfo);
		}else{//直接将当前商铺保存到对应的购物车中
			MuiInfo.add(buinfo);
		}
	}

	/**
	 * 从购物车店铺对象中删除商品
	 * @param buiId 店铺编码
	 * @param bitId 商品编码
	 * @return 返回店铺对象
	 */
	private BuiInfo deleteBit(int buiId,int bitId){
		//从购物车的店铺对象中,找到对应的商品编码,并删除
		for(BuiInfo buianswerinfo:MuiInfo){
			if(buiId == buianswerinfo.getBui_id()){
				// The iterator's remove is used so the list can change while it is being scanned.
				// Only the first item with a matching bit id is removed.
				Iterator<BitInfo> bitIterator = buianswerinfo.getBits().iterator();
				while(bitIterator.hasNext()){
					if(bitId == bitIterator.next().getBit_id()){
						bitIterator.remove();
						return buianswerinfo;
					}
				}
			}
		}
		// Null means nothing was removed: either the shop or the item is not in the cart.
		return null;
	}
	/**
	 * 从购物车中删除整个店铺数据对象
	 * @param buiId 店铺编码
	 */
	private void deleteBui(int buiId){
		// A throwaway shop with only the id set is enough, because BuiInfo.equals compares bui_id
		// alone. ArrayList.remove then drops the first shop with that id.
		BuiInfo buiinfo = new BuiInfo();
		buiinfo.setBui_id(buiId);
		MuiInfo.remove(buiinfo);
	}
	
	/**
	 * 将商户的购物信息添加到购物车中
	 * @param buiId 商户编码
	 * @param bitInfo 需要添加的商品信息
	 */
	public void add2ShoppingCart(int buiId,BitInfo bitInfo){
		// Only a shop already in the cart can take a single item. For an unknown shop id the call
		// changes neither memory nor the database.
		BuiInfo buiInfo = ifExist(buiId);
		if(buiInfo!=null){
			buiInfo.addBit(bitInfo);
			MShoppingCartDao.addBit(bitInfo);//添加到数据库当中
		}
	}
	
	/**
	 * 将商户的购物信息添加到购物车中
	 * @param buiInfo 需要添加的店铺信息
	 */
	public void add2ShoppingCart(BuiInfo buiInfo){
		// A shop with no items is never added. The shop's item list must not be null here.
		if(buiInfo.getBits().size()!=0){
			addBui(buiInfo);
			MShoppingCartDao.saveBui(buiInfo);
		}
	}
	
	/**
	 * 修改购物车中的菜品数量
	 * @param buiId 商家编码
	 * @param bitId 商品编码
	 * @param count 格式 （加:count>0 减:count<0） 
	 */
	public void alterShoppingCart(int buiId,int bitId,int count) {
		// Zero is a no-op. Positive counts add to the quantity and negative counts subtract from
		// it.
		if(count==0){
			return;
		}
		BuiInfo buiInfo = ifExist(buiId);
		if(buiInfo!=null){
			BitInfo bitInfo = buiInfo.ifExist(buiId,bitId);
			if(bitInfo!=null){
				int n = bitInfo.getItem_num();
				// Decreasing an item to a quantity of 0 or less removes it, and also removes the shop if
				// that was its last item. For example, n=1 with count=-1 deletes the item, while
				// n=3 with count=-1 stores 2.
				if(count<0&&n+count<=0){//数量减至零及以下时,直接删除
					deleteFromShoppingCart(buiId,bitId);
				}else{
					bitInfo.setItem_num(n+count);
					MShoppingCartDao.updateBit(bitInfo);//数据库数据修改
				}
			}
		}
	}
	
	/**
	 * 清空当前用户购物车的所有信息
	 */
	public void clearShoppingCart(){
		MuiInfo.clear();
		MShoppingCartDao.clearCart();
	}
	
	/**
	 * 将当前店铺信息从购物车中删除(包括对应店铺下的所有数据)
	 * @param buiId 店铺编码
	 */
	public void deleteFromShoppingCart(int buiId){
		deleteBui(buiId);//删除店铺数据
		MShoppingCartDao.deleteBui(buiId);//删除数据库中对应的数据
	}
	
	/**
	 * 将商品信息从购物车中删除
	 * @param buiId 店铺编码
	 * @param bitId 商品编码
	 */
	public void deleteFromShoppingCart(int buiId,int bitId) {
		// The database delete runs even when the item was not found in memory.
		BuiInfo buiInfo = deleteBit(buiId, bitId);
		MShoppingCartDao.deleteBit(buiId, bitId);
		//判断当前店铺的商品是否已经为空,为空,则将该店铺直接清除
		if(buiInfo!=null&&buiInfo.getBits().isEmpty()){
			// This overload removes the whole shop, so the recursion stops here.
			deleteFromShoppingCart(buiId);
		}
	}

	/**
	 * 返回购物车中的店铺信息
	 * @return 店铺信息
	 */
	public ArrayList<BuiInfo> getBuis() {
		// Returns the live list, not a copy. Changing it changes the cart without touching the
		// database.
		return MuiInfo;
	}

	/**
	 * 获取购物车中对应的订单总消费金额
	 * @return 订单金额
	 */
	public float getCost() {
		// Returns the value last given to setCost. Like pack price and postage, it is never
		// computed from the items.
		return Mcost;
	}

	/**
	 * 返回当前购物车的商品总数量
	 */
	public int getGoodsCount(){
		// Sums quantities over every shop, ignoring the selected flag. For example, shop A with
		// quantities 2 and 3 plus shop B with 1 gives 6.
		int count = 0;
		//遍历所有的商品,取的商品的个数
		for(BuiInfo buiInfo:MuiInfo){
			for(BitInfo bitInfo : buiInfo.getBits()){
				count+=bitInfo.getItem_num();
			}
		}
		return count;
	}
	/**
	 * 获取购物车中对应的所属大快点
	 * @return 所属大快点
	 */
	public int getPa_id() {
		return MpaId;
	}

	/**
	 * 获取购物车中对应的餐盒费
	 * @return 餐盒费
	 */
	public float getPack_price() {
		return Mpack_price;
	}

	/**
	 * 获取购物车中对应的配送费用
	 * @return 配送费
	 */
	public float getPostage() {
		return Mpostage;
	}
	
	public ShoppingCartDb getShoppingCartDao() {
		return MShoppingCartDao;
	}

	/**
	 * 获取当前购物车中对应的用户编码
	 * @return 用户编码
	 */
	public int getUser_id() {
		return MuserId;
	}

	/**
	 * 判断商店是否存在与当前购物车中
	 * @param buiId 当前商店编码
	 * @return 若存在,返回当前已由的店铺对象,否则返回 null
	 */
	public BuiInfo ifExist(int buiId){
		for(BuiInfo buiInfo:MuiInfo){
			if(buiInfo.getBui_id()==buiId){
				return buiInfo;
			}
		}
		return null;
	}
	
	/**
	 * 判断商店是否存在于购物车中
	 * @param buiInfo 当前的商户对象 
	 * @return null不存在,否则为返回原有购物车的店铺对象
	 */
	public BuiInfo ifExist(BuiInfo buiInfo){
		// Guards against a null list, which setBuis allows.
		if(MuiInfo!=null){
			for(BuiInfo item:MuiInfo){
				if(item.getBui_id()==buiInfo.getBui_id()){//找到相同的店铺
					return item;
				}
			}
		}
		return null;
	}
	
	/**
	 * 设置购物车中的店铺信息
	 */
	public void setBuis(ArrayList<BuiInfo> buis) {
		// Replaces the list without writing to the database. From then on, the given list itself
		// is the cart.
		this.MuiInfo = buis;
	}

	/**
	 * 设置购物车中的订单金额
	 * @param cost 订单金额
	 */
	public void setCost(float cost) {
		this.Mcost = cost;
	}

	/**
	 * 设置购物车中对应的所属大快点
	 * @param paId 所属大快点
	 */
	public void setPa_id(int paId) {
		this.MpaId = paId;
	}

	/**
	 * 设置购物车中对应的餐盒费
	 * @param packPrice 餐盒费
	 */
	public void setPack_price(float packPrice) {
		this.Mpack_price = packPrice;
	}

	/**
	 * 设置购物车中对应的配送费
	 * @param postage 配送费
	 */
	public void setPostage(float postage) {
		this.Mpostage = postage;
	}

	/**
	 * 设置该购物车所属的用户Id
	 * @param userId 用户编码
	 */
	public void setUser_id(int userId) {
		this.MuserId = userId;
	}

	/**
	 * 购物篮内部店铺信息类
	 * 
	 * 
	 */
	public static class BuiInfo implements Serializable{

		private static final long serialVersionUID = -2447253017317463882L;
		/**
		 * 主键Id
		 */
		private int _id;
		/**
		 * 店铺编码
		 */
		private int bui_id;
		/**
		 * 店铺名称
		 */
		private String bui_name;
		/**
		 * 当前店铺的外卖配送费用
		 */
		private float bui_takeout_ship;
		/**
		 * 当前店铺的外卖起送金额
		 */
		private float bui_takeout_money;
		/**
		 * 当前店铺的免费配送金额
		 */
		private float bui_takeout_free;
		/**
		 * 当前店铺的商品集合
		 */
		@Transient
		private ArrayList<BitInfo> bits;
		/**
		 * 当前店铺的购物车的总金额（冗余数据）
		 */
		@Transient
		private float sum_cost;
		/**
		 * 当前店铺的配送费用(冗余数据)
		 */
		@Transient
		private float sum_postage;
		/**
		 * 当前店铺的总餐盒费(冗余数据)
		 */
		@Transient
		private float sum_pack_price=0;
		/**
		 * 当前商铺被选取的数量(冗余数据)
		 */
		@Transient
		private int selected_count;
		/**
		 * 用户地址编码
		 */
		private int addrId;
		/**
		 * 将另一店铺对象的信息及商品追加到当前店铺
		 * @param buiInfo 编码相同的店铺对象
		 */
		public void add(BuiInfo buiInfo) {
			// Only a shop with the same bui_id is merged. Items go through addBits, which sums
			// quantities, while _id and addrId keep their current values.
			if(bui_id==buiInfo.getBui_id()){
				if(buiInfo!=null){//追加购物车商品
					addBits(buiInfo.getBits());
				}
				bui_name = buiInfo.getBui_name();
				bui_takeout_ship = buiInfo.getBui_takeout_ship();
				bui_takeout_money = buiInfo.getBui_takeout_money();
				bui_takeout_free = buiInfo.getBui_takeout_free();
			}
		}
		
		/**
		 * 将商品信息添加到店铺信息对象中
		 * @param bitInfo 需要被添加的商品对象
		 */
		public void addBit(BitInfo bitInfo){
			// Items match on bit_id within this shop. An item whose bui_id differs from this
			// shop's is appended as a new entry instead of merged.
			BitInfo old = ifExist(bitInfo);
			if(old!=null){//若当前商品在购物车中存在,则直接追加商品
				old.add(bitInfo);
			}else{//直接将当前商品保存到对应的购物车店铺中
				// The item list is created lazily on the first added item.
				if(bits==null){
					bits = new ArrayList<ShoppingCartBean.BitInfo>();
				}
				bits.add(bitInfo);
			}
		}
		/**
		 * 将多个商品信息添加到购物车中
		 * @param items 商品列表
		 */
		public void addBits(ArrayList<BitInfo> items) {
			// items must not be null.
			for(BitInfo item : items){
				addBit(item);
			}
		}

		/**
		 * Equality uses bui_id only, so two shop objects with different names or items are equal.
		 * hashCode depends on the same field.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof BuiInfo){
				return bui_id == ((BuiInfo)obj).getBui_id();
			}
			return false;
		}

		/**
		 * 返回地址编码
		 * @return 地址编码
		 */
		public int getAddrId() {
			return addrId;
		}
		/**
		 * 返回当前店铺所对应的商品信息
		 * @return 店铺商品
		 */
		public ArrayList<BitInfo> getBits() {
			return bits;
		}
		/**
		 * 返回当前的店铺的编号
		 * @return 店铺编号
		 */
		public int getBui_id() {
			return bui_id;
		}
		/**
		 * 返回店铺的名称
		 * @return 店铺名称
		 */
		public String getBui_name() {
			return bui_name;
		}
		/**
		 * 返回当前店铺的配送免费额度
		 * @return 免费配送额度
		 */
		public float getBui_takeout_free() {
			return bui_takeout_free;
		}
		/**
		 * 返回当前店铺的配送金额起步价
		 * @return 配送起步价
		 */
		public float getBui_takeout_money() {
			return bui_takeout_money;
		}
		/**
		 * 返回当前店铺的配送费用
		 * @return 配送费用
		 */
		public float getBui_takeout_ship() {
			return bui_takeout_ship;
		}
		/**
		 * 获取当前店铺中被选取的商品数量
		 * @return 选取的商品数量
		 */
		public int getSelected_count() {
			return selected_count;
		}
		/**
		 * 返回当前店铺的购物车总金额
		 * @return 购物车总金额
		 */
		public float getSum_cost() {
			return sum_cost;
		}
		/**
		 * 返回当前店铺餐盒费
		 * @return 餐盒费
		 */
		public float getSum_pack_price() {
			return sum_pack_price;
		}
		/**
		 * 返回当前店铺配送费
		 * @return 配送费
		 */
		public float getSum_postage() {
			return sum_postage;
		}
		/**
		 * 返回当前对象对应数据库中的一条记录
		 * @return 记录Id
		 */
		public int get_id() {
			return _id;
		}
		@Override
		public int hashCode() {
			// Depends only on bui_id, which keeps it consistent with equals.
			return bui_id + 0x20f;
		}
		/**
		 * 判断商品是否存在于当前店铺中
		 * @param buiId 店铺编码
		 * @param bitId 商品编码
		 * @return 返回当前购物篮店铺中的商品信息
		 */
		public BitInfo ifExist(int buiId,int bitId){
			// Returns null for a different shop id or an empty list, so callers need no separate
			// shop check.
			if(bui_id!=buiId){//不是对应的店铺对象,不存在店铺商品
				return null;
			}
			if(bits==null||bits.isEmpty()){//当前店铺已经没有商品了,不存在商品
				return null;
			}
			for(ShoppingCartBean.BitInfo bit : bits){
				if(bit.getBit_id()==bitId){
					return bit;
				}
			}
			return null;
		}
		/**
		 * 判断商品是否存在于当前店铺中
		 * @param bit 当前的商品对象 
		 * @return null不存在,否则为返回店铺中原有的商品对象
		 */
		public BitInfo ifExist(BitInfo bit){
			if(bui_id!=bit.getBui_id()){//不是对应的店铺对象,不存在店铺商品
				return null;
			}
			if(bits==null||bits.isEmpty()){//当前店铺已经没有商品了,不存在商品
				return null;
			}
			for(ShoppingCartBean.BitInfo item : bits){
				if(item.getBit_id()==bit.getBit_id()){//找到相同的商品
					return item;
				}
			}
			return null;
		}
		/**
		 * 设置地址编码.
		 * @param addrId 地址编码
		 */
		public void setAddrId(int addrId) {
			this.addrId = addrId;
		}
		/**
		 * 设置对应商品列表
		 * @param bits 商品数据列表
		 */
		public void setBits(ArrayList<BitInfo> bits) {
			this.bits = bits;
		}
		/**
		 * 设置店铺的对应编码
		 * @param buiId 店铺编码
		 */
		public void setBui_id(int buiId) {
			this.bui_id = buiId;
		}
		/**
		 * 设置店铺的对应名称
		 * @param buiName 店铺名称
		 */
		public void setBui_name(String buiName) {
			this.bui_name = buiName;
		}
		/**
		 * 当前店铺的免费配送额度
		 * @param buiTakeoutFree 免费配送额度
		 */
		public void setBui_takeout_free(float buiTakeoutFree) {
			this.bui_takeout_free = buiTakeoutFree;
		}
		/**
		 * 当前店铺的起步配送金额
		 * @param buiTakeoutMoney 配送起步价
		 */
		public void setBui_takeout_money(float buiTakeoutMoney) {
			this.bui_takeout_money = buiTakeoutMoney;
		}
		/**
		 * 当前店铺的配送费用
		 * @param buiTakeoutShip 配送费用
		 */
		public void setBui_takeout_ship(float buiTakeoutShip) {
			this.bui_takeout_ship = buiTakeoutShip;
		}
		/**
		 * 当前商铺被选取的商品数量.
		 * @param selectedCount 被选取的商品数量
		 */
		public void setSelected_count(int selectedCount) {
			this.selected_count = selectedCount;
		}
		/**
		 * 当前店铺被选中的商品总购物车金额
		 * @param sumCost 商品总购物车金额
		 */
		public void setSum_cost(float sumCost) {
			this.sum_cost = sumCost;
		}
		/**
		 * 当前店铺被选中商品的总餐盒费
		 * @param sumPackPrice 商品的总餐盒费
		 */
		public void setSum_pack_price(float sumPackPrice) {
			this.sum_pack_price = sumPackPrice;
		}
		/**
		 * 当前店铺被选中商品的总配送费用
		 * @param sumPostage 商品的总配送费用
		 */
		public void setSum_postage(float sumPostage) {
			this.sum_postage = sumPostage;
		}
		/**
		 * 设置当前对象对应数据库中的一条记录Id
		 * @param _id 记录Id
		 */
		public void set_id(int _id) {
			this._id = _id;
		}
		@Override
		public String toString() {
			return "BuiInfo [bui_id=" + bui_id + ", bui_name=" + bui_name
					+ ", bui_takeout_ship=" + bui_takeout_ship
					+ ", bui_takeout_money=" + bui_takeout_money
					+ ", bui_takeout_free=" + bui_takeout_free + ", sum_cost="
					+ sum_cost + ", sum_postage=" + sum_postage
					+ ", selected_count=" + selected_count + ", bits=" + bits
					+ "]";
		}
		
	}
	//购物车对应的数据表---------------------------------------------------------------------------------实体类
	/**
	 * 购物车对应的数据表(最基本)
	 * 
	 * 商品信息及商品购物车信息
	 * 
	 *
	 */
	public static class BitInfo implements Serializable{
		
		/**
		 * Keep this value fixed so that serialized items remain readable.
		 */
		private static final long serialVersionUID = -8196699277857052625L;
		
		/**
		 * 序号
		 */
		private int _id; 
		/**
		 * 被选中状态
		 */
		private int selected=1;
		/**
		 * 商品编码
		 */
		private int bit_id;
		/**
		 * 所属店铺
		 */
		private int bui_id;
		/**
		 * 商品名称
		 */
		private String bit_name;
		/**
		 * 商品单位
		 */
		private String bit_unit;
		/**
		 * 商品大图
		 */
		private String bit_dimg;
		/**
		 * 商品数量
		 */
		private int item_num;
		/**
		 * 商品价格
		 */
		private float item_price;
		/**
		 * 商品原价
		 */
		private float item_oprice;
		/**
		 * 商品餐盒费
		 */
		private float bit_pack_price;
		/**商品url*/
		private String bit_url;
		/**
		 * 将一个商品信息与另一个相加
		 * @param bit 编码相同的商品信息
		 */
		public void add(BitInfo bit) {
			// Quantities add up, for example 2 plus 3 gives 5. Name, image, prices and url take
			// the other item's values, while unit, pack price and selected stay unchanged.
			if(bit_id==bit.getBit_id()){//找到对应的商品信息
				bit_name = bit.getBit_name();
				bit_dimg = bit.getBit_dimg();
				item_num+=bit.getItem_num();
				item_price = bit.getItem_price();
				item_oprice = bit.getItem_oprice();
				bit_url=bit.getBit_url();
			}
		}
		
		@Override
		public boolean equals(Object o) {
			// Equal only when both the shop id and the item id match. hashCode uses bit_id alone,
			// which stays consistent because equal items always share a bit_id.
			if(o instanceof BitInfo){
				BitInfo b = (BitInfo)o;
				return this.bui_id==b.getBui_id() && this.bit_id==b.getBit_id();
			}
			return false;
		}
		/**
		 * 获取商品的商品大图
		 * @return 商品商品大图
		 */
		public String getBit_dimg() {
			return bit_dimg;
		}
		/**
		 * 获取商品的编码
		 * @return 商品编码
		 */
		public int getBit_id() {
			return bit_id;
		}
		/**
		 * 获取商品名称
		 * @return 商品名称
		 */
		public String getBit_name() {
			return bit_name;
		}
		/**
		 * 获取商品的餐盒费
		 * @return 餐盒费
		 */
		public float getBit_pack_price() {
			return bit_pack_price;
		}
		/**
		 * 获取商品的单位
		 * @return 商品单位
		 */
		public String getBit_unit() {
			return bit_unit;
		}
		
		
		/**获取商品信息地址Url*/
		public String getBit_url() {
			return bit_url;
		}
		
		/**
		 * 获取商品所属的店铺编码
		 * @return 店铺编码
		 */
		public int getBui_id() {
			return bui_id;
		}
		/**
		 * 获取商品的商品数量
		 * @return 商品数量
		 */
		public int getItem_num() {
			return item_num;
		}
		/**
		 * 获取商品的商品原价
		 * @return 商品原价
		 */
		public float getItem_oprice() {
			return item_oprice;
		}
		/**
		 * 获取商品的商品当前价格
		 * @return 商品当前价格
		 */
		public float getItem_price() {
			return item_price;
		}

		/**
		 * 获取当前商品的被选中状态
		 * @return 选择状态
		 */
		public int getSelected() {
			return selected;
		}
		/**
		 * 返回当前对象对应数据库中的一条记录
		 * @return 记录Id
		 */
		public int get_id() {
			return _id;
		}
		
		@Override
		public int hashCode() {
			return bit_id + 0x20f;
		}

		/**
		 * 用另一个商品信息替换当前的商品信息
		 * @param bit 用于替换的商品信息,商品编码必须相同
		 */
		public void replace(BitInfo bit) {
			// Unlike add, the quantity is overwritten rather than summed, and selected is copied
			// too. Url, unit and pack price are left as they were.
			if(bit_id==bit.getBit_id()){//找到对应的商品信息
				bit_name = bit.getBit_name();
				bit_dimg = bit.getBit_dimg();
				item_num = bit.getItem_num();
				item_price = bit.getItem_price();
				item_oprice = bit.getItem_oprice();
				selected = bit.getSelected();
			}
		}
		
		/**
		 * 设置商品的商品大图
		 * @param bit_dimg 商品大图
		 */
		public void setBit_dimg(String bit_dimg) {
			this.bit_dimg = bit_dimg;
		}
		/**
		 * 设置商品的编码
		 * @param bit_id 商品编码
		 */
		public void setBit_id(int bit_id) {
			this.bit_id = bit_id;
		}
		
		/**
		 * 设置商品名称
		 * @param bit_name 商品名称
		 */
		public void setBit_name(String bit_name) {
			this.bit_name = bit_name;
		}
		
		/**
		 * 设置商品的餐盒费
		 * @param bit_pack_price 餐盒费
		 */
		public void setBit_pack_price(float bit_pack_price) {
			this.bit_pack_price = bit_pack_price;
		}
		
		/**
		 * 设置商品的单位
		 * @param bit_unit 商品单位
		 */
		public void setBit_unit(String bit_unit) {
			this.bit_unit = bit_unit;
		}
		/**设置商品Url**/
		public void setBit_url(String url){
			this.bit_url=url;
		}
		
		/**
		 * 设置商品的店铺编码
		 * @param bui_id 店铺编码
		 */
		public void setBui_id(int bui_id) {
			this.bui_id = bui_id;
		}
		
		/**
		 * 设置商品的商品数量
		 * @param item_num 商品数量
		 */
		public void setItem_num(int item_num) {
			this.item_num = item_num;
		}
		
		/**
		 * 设置商品的商品原价
		 * @param item_oprice 商品原价
		 */
		public void setItem_oprice(float item_oprice) {
			this.item_oprice = item_oprice;
		}
		
		/**
		 * 设置商品的商品当前价格
		 * @param item_price 商品当前价格
		 */
		public void setItem_price(float item_price) {
			this.item_price = item_price;
		}
		
		/**
		 * 设置商品的选择状态
		 * @param selected 被选中的状态
		 */
		public void setSelected(int selected) {
			this.selected = selected;
		}
		
		/**
		 * 设置当前对象对应数据库中的一条记录Id
		 * @param _id 记录Id
		 */
		public void set_id(int _id) {
			this._id = _id;
		}
		@Override
		public String toString() {
			return "BitInfo [_id=" + _id + ", selected=" + selected
					+ ", bit_id=" + bit_id + ", bui_id=" + bui_id
					+ ", bit_name=" + bit_name + ", bit_dimg=" + bit_dimg
					+ ", item_num=" + item_num + ", item_price=" + item_price
					+ ", item_oprice=" + item_oprice + ", bit_rul="+bit_url+"]";
		}
		
	}
}
