-- Bundled city/weather database of the app (R.raw.weather), as plain SQL.
-- Build: sqlite3 target/generated-res/raw/weather.db < src/main/sql/weather.sql
-- provider/DatabaseHelper copies the file into place and treats a file under 1 MiB as broken: the
-- last statements leave free pages so that the file is larger than that (auto_vacuum off, no VACUUM).
-- Cities, codes and ids match the stand-in weather server's data file stubs/server/cities.tsv.
PRAGMA auto_vacuum = 0;
PRAGMA user_version = 74;
BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE region (_id INTEGER PRIMARY KEY AUTOINCREMENT, region_code TEXT, region_name TEXT, region_name_ztw TEXT);
INSERT INTO region VALUES (1, '01', '华北', '華北');
INSERT INTO region VALUES (2, '02', '华东', '華東');
INSERT INTO region VALUES (3, '03', '华南', '華南');
INSERT INTO region VALUES (4, '04', '西南', '西南');
INSERT INTO region VALUES (5, '05', '华中', '華中');
INSERT INTO region VALUES (6, '06', '东北', '東北');
INSERT INTO region VALUES (7, '07', '西北', '西北');

CREATE TABLE province (_id INTEGER PRIMARY KEY AUTOINCREMENT, province_code TEXT, province_name TEXT, province_name_ztw TEXT, region_code TEXT);
-- province_code: the administrative code that adapters/ProvinceListAdapter lists for its rows
INSERT INTO province VALUES (1, '110000', '北京', '北京', '01');
INSERT INTO province VALUES (2, '310000', '上海', '上海', '02');
INSERT INTO province VALUES (3, '440000', '广东', '廣東', '03');
INSERT INTO province VALUES (4, '330000', '浙江', '浙江', '02');
INSERT INTO province VALUES (5, '510000', '四川', '四川', '04');
INSERT INTO province VALUES (6, '420000', '湖北', '湖北', '05');
INSERT INTO province VALUES (7, '120000', '天津', '天津', '01');
INSERT INTO province VALUES (8, '130000', '河北', '河北', '01');
INSERT INTO province VALUES (9, '140000', '山西', '山西', '01');
INSERT INTO province VALUES (10, '150000', '内蒙古', '內蒙古', '01');
INSERT INTO province VALUES (11, '210000', '辽宁', '遼寧', '06');
INSERT INTO province VALUES (12, '220000', '吉林', '吉林', '06');
INSERT INTO province VALUES (13, '230000', '黑龙江', '黑龍江', '06');
INSERT INTO province VALUES (14, '320000', '江苏', '江蘇', '02');
INSERT INTO province VALUES (15, '340000', '安徽', '安徽', '02');
INSERT INTO province VALUES (16, '350000', '福建', '福建', '02');
INSERT INTO province VALUES (17, '360000', '江西', '江西', '02');
INSERT INTO province VALUES (18, '370000', '山东', '山東', '02');
INSERT INTO province VALUES (19, '710000', '台湾', '臺灣', '02');
INSERT INTO province VALUES (20, '450000', '广西', '廣西', '03');
INSERT INTO province VALUES (21, '460000', '海南', '海南', '03');
INSERT INTO province VALUES (22, '810000', '香港', '香港', '03');
INSERT INTO province VALUES (23, '820000', '澳门', '澳門', '03');
INSERT INTO province VALUES (24, '500000', '重庆', '重慶', '04');
INSERT INTO province VALUES (25, '520000', '贵州', '貴州', '04');
INSERT INTO province VALUES (26, '530000', '云南', '雲南', '04');
INSERT INTO province VALUES (27, '540000', '西藏', '西藏', '04');
INSERT INTO province VALUES (28, '410000', '河南', '河南', '05');
INSERT INTO province VALUES (29, '430000', '湖南', '湖南', '05');
INSERT INTO province VALUES (30, '610000', '陕西', '陝西', '07');
INSERT INTO province VALUES (31, '620000', '甘肃', '甘肅', '07');
INSERT INTO province VALUES (32, '630000', '青海', '青海', '07');
INSERT INTO province VALUES (33, '640000', '宁夏', '寧夏', '07');
INSERT INTO province VALUES (34, '650000', '新疆', '新疆', '07');

CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, city_code INTEGER, city_name TEXT, city_name_zhtw TEXT);
-- a city's _id is the _id of its own row in area (used as an area id when the city has no districts)
INSERT INTO city VALUES (1, 110000, 1010101, '北京', '北京');
INSERT INTO city VALUES (4, 310000, 1010201, '上海', '上海');
INSERT INTO city VALUES (6, 440000, 1012801, '广州', '廣州');
INSERT INTO city VALUES (8, 440000, 1012806, '深圳', '深圳');
INSERT INTO city VALUES (9, 330000, 1012101, '杭州', '杭州');
INSERT INTO city VALUES (10, 510000, 1012701, '成都', '成都');
INSERT INTO city VALUES (11, 420000, 1012001, '武汉', '武漢');
-- the capital of each other province listed by adapters/ProvinceListAdapter
INSERT INTO city VALUES (20, 120000, 1010301, '天津', '天津');
INSERT INTO city VALUES (21, 130000, 1010901, '石家庄', '石家莊');
INSERT INTO city VALUES (22, 140000, 1011001, '太原', '太原');
INSERT INTO city VALUES (23, 150000, 1010801, '呼和浩特', '呼和浩特');
INSERT INTO city VALUES (24, 210000, 1010701, '沈阳', '瀋陽');
INSERT INTO city VALUES (25, 220000, 1010601, '长春', '長春');
INSERT INTO city VALUES (26, 230000, 1010501, '哈尔滨', '哈爾濱');
INSERT INTO city VALUES (27, 320000, 1011901, '南京', '南京');
INSERT INTO city VALUES (28, 340000, 1012201, '合肥', '合肥');
INSERT INTO city VALUES (29, 350000, 1012301, '福州', '福州');
INSERT INTO city VALUES (30, 360000, 1012401, '南昌', '南昌');
INSERT INTO city VALUES (31, 370000, 1011201, '济南', '濟南');
INSERT INTO city VALUES (32, 710000, 1013401, '台北', '臺北');
INSERT INTO city VALUES (33, 450000, 1013001, '南宁', '南寧');
INSERT INTO city VALUES (34, 460000, 1013101, '海口', '海口');
INSERT INTO city VALUES (35, 810000, 1013201, '香港', '香港');
INSERT INTO city VALUES (36, 820000, 1013301, '澳门', '澳門');
INSERT INTO city VALUES (37, 500000, 1010401, '重庆', '重慶');
INSERT INTO city VALUES (38, 520000, 1012601, '贵阳', '貴陽');
INSERT INTO city VALUES (39, 530000, 1012901, '昆明', '昆明');
INSERT INTO city VALUES (40, 540000, 1011401, '拉萨', '拉薩');
INSERT INTO city VALUES (41, 410000, 1011801, '郑州', '鄭州');
INSERT INTO city VALUES (42, 430000, 1012501, '长沙', '長沙');
INSERT INTO city VALUES (43, 610000, 1011101, '西安', '西安');
INSERT INTO city VALUES (44, 620000, 1011601, '兰州', '蘭州');
INSERT INTO city VALUES (45, 630000, 1011501, '西宁', '西寧');
INSERT INTO city VALUES (46, 640000, 1011701, '银川', '銀川');
INSERT INTO city VALUES (47, 650000, 1011301, '乌鲁木齐', '烏魯木齊');

CREATE TABLE area (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_code INTEGER, city_name TEXT, city_name_zhtw TEXT, city_pinyin TEXT, city_short TEXT, city_inchina INTEGER DEFAULT 1, time_zone TEXT, pid INTEGER, city_province TEXT, city_province_zhtw TEXT, city_province_english TEXT, city_country TEXT, city_country_zhtw TEXT, city_country_english TEXT);
-- pid: city_code of the city (table city, the shorter city code) the area belongs to (a city's main district is one of its areas); world cities: city_inchina=0, world code
INSERT INTO area VALUES (1, 101010100, '北京', '北京', 'Beijing', 'bj', 1, '8', 1010101, '北京', '北京', 'Beijing', '中国', '中國', 'China');
INSERT INTO area VALUES (2, 101010200, '海淀', '海澱', 'Haidian', 'hd', 1, '8', 1010101, '北京', '北京', 'Beijing', '中国', '中國', 'China');
INSERT INTO area VALUES (3, 101010300, '朝阳', '朝陽', 'Chaoyang', 'cy', 1, '8', 1010101, '北京', '北京', 'Beijing', '中国', '中國', 'China');
INSERT INTO area VALUES (4, 101020100, '上海', '上海', 'Shanghai', 'sh', 1, '8', 1010201, '上海', '上海', 'Shanghai', '中国', '中國', 'China');
INSERT INTO area VALUES (5, 101020600, '浦东', '浦東', 'Pudong', 'pd', 1, '8', 1010201, '上海', '上海', 'Shanghai', '中国', '中國', 'China');
INSERT INTO area VALUES (6, 101280101, '广州', '廣州', 'Guangzhou', 'gz', 1, '8', 1012801, '广东', '廣東', 'Guangdong', '中国', '中國', 'China');
INSERT INTO area VALUES (7, 101280102, '番禺', '番禺', 'Panyu', 'py', 1, '8', 1012801, '广东', '廣東', 'Guangdong', '中国', '中國', 'China');
INSERT INTO area VALUES (8, 101280601, '深圳', '深圳', 'Shenzhen', 'sz', 1, '8', 1012806, '广东', '廣東', 'Guangdong', '中国', '中國', 'China');
INSERT INTO area VALUES (9, 101210101, '杭州', '杭州', 'Hangzhou', 'hz', 1, '8', 1012101, '浙江', '浙江', 'Zhejiang', '中国', '中國', 'China');
INSERT INTO area VALUES (10, 101270101, '成都', '成都', 'Chengdu', 'cd', 1, '8', 1012701, '四川', '四川', 'Sichuan', '中国', '中國', 'China');
INSERT INTO area VALUES (11, 101200101, '武汉', '武漢', 'Wuhan', 'wh', 1, '8', 1012001, '湖北', '湖北', 'Hubei', '中国', '中國', 'China');
INSERT INTO area VALUES (12, 200010100, '伦敦', '倫敦', 'London', 'ld', 0, '0', 200010100, '英格兰', '英格蘭', 'England', '英国', '英國', 'United Kingdom');
INSERT INTO area VALUES (13, 200020100, '巴黎', '巴黎', 'Paris', 'bl', 0, '1', 200020100, '法兰西岛', '法蘭西島', 'Ile-de-France', '法国', '法國', 'France');
INSERT INTO area VALUES (14, 200030100, '莫斯科', '莫斯科', 'Moscow', 'msk', 0, '3', 200030100, '莫斯科', '莫斯科', 'Moscow', '俄罗斯', '俄羅斯', 'Russia');
INSERT INTO area VALUES (15, 200040100, '纽约', '紐約', 'New York', 'ny', 0, '-5', 200040100, '纽约州', '紐約州', 'New York', '美国', '美國', 'United States');
INSERT INTO area VALUES (16, 200050100, '洛杉矶', '洛杉磯', 'Los Angeles', 'lsj', 0, '-8', 200050100, '加利福尼亚州', '加利福尼亞州', 'California', '美国', '美國', 'United States');
INSERT INTO area VALUES (17, 200060100, '东京', '東京', 'Tokyo', 'dj', 0, '9', 200060100, '东京都', '東京都', 'Tokyo', '日本', '日本', 'Japan');
INSERT INTO area VALUES (18, 200070100, '新加坡', '新加坡', 'Singapore', 'xjp', 0, '8', 200070100, '新加坡', '新加坡', 'Singapore', '新加坡', '新加坡', 'Singapore');
INSERT INTO area VALUES (19, 200080100, '悉尼', '雪梨', 'Sydney', 'xn', 0, '10', 200080100, '新南威尔士州', '新南威爾士州', 'New South Wales', '澳大利亚', '澳大利亞', 'Australia');
INSERT INTO area VALUES (20, 101030100, '天津', '天津', 'Tianjin', 'tj', 1, '8', 1010301, '天津', '天津', 'Tianjin', '中国', '中國', 'China');
INSERT INTO area VALUES (21, 101090101, '石家庄', '石家莊', 'Shijiazhuang', 'sjz', 1, '8', 1010901, '河北', '河北', 'Hebei', '中国', '中國', 'China');
INSERT INTO area VALUES (22, 101100101, '太原', '太原', 'Taiyuan', 'ty', 1, '8', 1011001, '山西', '山西', 'Shanxi', '中国', '中國', 'China');
INSERT INTO area VALUES (23, 101080101, '呼和浩特', '呼和浩特', 'Hohhot', 'hhht', 1, '8', 1010801, '内蒙古', '內蒙古', 'Inner Mongolia', '中国', '中國', 'China');
INSERT INTO area VALUES (24, 101070101, '沈阳', '瀋陽', 'Shenyang', 'sy', 1, '8', 1010701, '辽宁', '遼寧', 'Liaoning', '中国', '中國', 'China');
INSERT INTO area VALUES (25, 101060101, '长春', '長春', 'Changchun', 'cc', 1, '8', 1010601, '吉林', '吉林', 'Jilin', '中国', '中國', 'China');
INSERT INTO area VALUES (26, 101050101, '哈尔滨', '哈爾濱', 'Harbin', 'heb', 1, '8', 1010501, '黑龙江', '黑龍江', 'Heilongjiang', '中国', '中國', 'China');
INSERT INTO area VALUES (27, 101190101, '南京', '南京', 'Nanjing', 'nj', 1, '8', 1011901, '江苏', '江蘇', 'Jiangsu', '中国', '中國', 'China');
INSERT INTO area VALUES (28, 101220101, '合肥', '合肥', 'Hefei', 'hf', 1, '8', 1012201, '安徽', '安徽', 'Anhui', '中国', '中國', 'China');
INSERT INTO area VALUES (29, 101230101, '福州', '福州', 'Fuzhou', 'fz', 1, '8', 1012301, '福建', '福建', 'Fujian', '中国', '中國', 'China');
INSERT INTO area VALUES (30, 101240101, '南昌', '南昌', 'Nanchang', 'nc', 1, '8', 1012401, '江西', '江西', 'Jiangxi', '中国', '中國', 'China');
INSERT INTO area VALUES (31, 101120101, '济南', '濟南', 'Jinan', 'jn', 1, '8', 1011201, '山东', '山東', 'Shandong', '中国', '中國', 'China');
INSERT INTO area VALUES (32, 101340101, '台北', '臺北', 'Taipei', 'tb', 1, '8', 1013401, '台湾', '臺灣', 'Taiwan', '中国', '中國', 'China');
INSERT INTO area VALUES (33, 101300101, '南宁', '南寧', 'Nanning', 'nn', 1, '8', 1013001, '广西', '廣西', 'Guangxi', '中国', '中國', 'China');
INSERT INTO area VALUES (34, 101310101, '海口', '海口', 'Haikou', 'hk', 1, '8', 1013101, '海南', '海南', 'Hainan', '中国', '中國', 'China');
INSERT INTO area VALUES (35, 101320101, '香港', '香港', 'Hong Kong', 'xg', 1, '8', 1013201, '香港', '香港', 'Hong Kong', '中国', '中國', 'China');
INSERT INTO area VALUES (36, 101330101, '澳门', '澳門', 'Macau', 'am', 1, '8', 1013301, '澳门', '澳門', 'Macau', '中国', '中國', 'China');
INSERT INTO area VALUES (37, 101040100, '重庆', '重慶', 'Chongqing', 'cq', 1, '8', 1010401, '重庆', '重慶', 'Chongqing', '中国', '中國', 'China');
INSERT INTO area VALUES (38, 101260101, '贵阳', '貴陽', 'Guiyang', 'gy', 1, '8', 1012601, '贵州', '貴州', 'Guizhou', '中国', '中國', 'China');
INSERT INTO area VALUES (39, 101290101, '昆明', '昆明', 'Kunming', 'km', 1, '8', 1012901, '云南', '雲南', 'Yunnan', '中国', '中國', 'China');
INSERT INTO area VALUES (40, 101140101, '拉萨', '拉薩', 'Lhasa', 'ls', 1, '8', 1011401, '西藏', '西藏', 'Tibet', '中国', '中國', 'China');
INSERT INTO area VALUES (41, 101180101, '郑州', '鄭州', 'Zhengzhou', 'zz', 1, '8', 1011801, '河南', '河南', 'Henan', '中国', '中國', 'China');
INSERT INTO area VALUES (42, 101250101, '长沙', '長沙', 'Changsha', 'cs', 1, '8', 1012501, '湖南', '湖南', 'Hunan', '中国', '中國', 'China');
INSERT INTO area VALUES (43, 101110101, '西安', '西安', 'Xi''an', 'xa', 1, '8', 1011101, '陕西', '陝西', 'Shaanxi', '中国', '中國', 'China');
INSERT INTO area VALUES (44, 101160101, '兰州', '蘭州', 'Lanzhou', 'lz', 1, '8', 1011601, '甘肃', '甘肅', 'Gansu', '中国', '中國', 'China');
INSERT INTO area VALUES (45, 101150101, '西宁', '西寧', 'Xining', 'xn', 1, '8', 1011501, '青海', '青海', 'Qinghai', '中国', '中國', 'China');
INSERT INTO area VALUES (46, 101170101, '银川', '銀川', 'Yinchuan', 'yc', 1, '8', 1011701, '宁夏', '寧夏', 'Ningxia', '中国', '中國', 'China');
INSERT INTO area VALUES (47, 101130101, '乌鲁木齐', '烏魯木齊', 'Urumqi', 'wlmq', 1, '8', 1011301, '新疆', '新疆', 'Xinjiang', '中国', '中國', 'China');

CREATE TABLE weather_type (_id INTEGER PRIMARY KEY AUTOINCREMENT, weather_name TEXT, weather_name_zhtw TEXT, weather_name_en TEXT, weather_desc TEXT, weather_bg_file TEXT);
-- weather_desc: the names a weather text may take, each as a <name> token (matched with LIKE '%<name>%')
INSERT INTO weather_type VALUES (1, '晴', '晴', 'Sunny', '<晴><Sunny><晴天><Clear>', NULL);
INSERT INTO weather_type VALUES (2, '多云', '多雲', 'Cloudy', '<多云><多雲><Cloudy><云><雲><少云><晴间多云><Partly Cloudy><Mostly Cloudy>', NULL);
INSERT INTO weather_type VALUES (3, '阴', '陰', 'Overcast', '<阴><陰><Overcast><阴天><Dreary>', NULL);
INSERT INTO weather_type VALUES (4, '阵雨', '陣雨', 'Showers', '<阵雨><陣雨><Showers><Shower>', NULL);
INSERT INTO weather_type VALUES (5, '雷阵雨', '雷陣雨', 'Thundershower', '<雷阵雨><雷陣雨><Thundershower><Thunderstorm><T-Storms>', NULL);
INSERT INTO weather_type VALUES (6, '雷阵雨伴有冰雹', '雷陣雨伴有冰雹', 'Thundershower with Hail', '<雷阵雨伴有冰雹><雷陣雨伴有冰雹><Thundershower with Hail>', NULL);
INSERT INTO weather_type VALUES (7, '雨夹雪', '雨夾雪', 'Sleet', '<雨夹雪><雨夾雪><Sleet><Rain and Snow>', NULL);
INSERT INTO weather_type VALUES (8, '小雨', '小雨', 'Light Rain', '<小雨><Light Rain><雨><Rain>', NULL);
INSERT INTO weather_type VALUES (9, '中雨', '中雨', 'Moderate Rain', '<中雨><Moderate Rain>', NULL);
INSERT INTO weather_type VALUES (10, '大雨', '大雨', 'Heavy Rain', '<大雨><Heavy Rain>', NULL);
INSERT INTO weather_type VALUES (11, '暴雨', '暴雨', 'Rainstorm', '<暴雨><Rainstorm>', NULL);
INSERT INTO weather_type VALUES (12, '大暴雨', '大暴雨', 'Heavy Rainstorm', '<大暴雨><Heavy Rainstorm>', NULL);
INSERT INTO weather_type VALUES (13, '特大暴雨', '特大暴雨', 'Severe Rainstorm', '<特大暴雨><Severe Rainstorm>', NULL);
INSERT INTO weather_type VALUES (14, '阵雪', '陣雪', 'Snow Showers', '<阵雪><陣雪><Snow Showers><Flurries>', NULL);
INSERT INTO weather_type VALUES (15, '小雪', '小雪', 'Light Snow', '<小雪><Light Snow><雪><Snow>', NULL);
INSERT INTO weather_type VALUES (16, '中雪', '中雪', 'Moderate Snow', '<中雪><Moderate Snow>', NULL);
INSERT INTO weather_type VALUES (17, '大雪', '大雪', 'Heavy Snow', '<大雪><Heavy Snow>', NULL);
INSERT INTO weather_type VALUES (18, '暴雪', '暴雪', 'Snowstorm', '<暴雪><Snowstorm>', NULL);
INSERT INTO weather_type VALUES (19, '雾', '霧', 'Fog', '<雾><霧><Fog><Haze><霾>', NULL);
INSERT INTO weather_type VALUES (20, '冻雨', '凍雨', 'Freezing Rain', '<冻雨><凍雨><Freezing Rain><Freezing>', NULL);
INSERT INTO weather_type VALUES (21, '浮尘', '浮塵', 'Dust', '<浮尘><浮塵><Dust>', NULL);
INSERT INTO weather_type VALUES (22, '扬沙', '揚沙', 'Sand-Dust', '<扬沙><揚沙><Sand-Dust><沙>', NULL);
INSERT INTO weather_type VALUES (23, '沙尘暴', '沙塵暴', 'Sandstorm', '<沙尘暴><沙塵暴><Sandstorm>', NULL);
INSERT INTO weather_type VALUES (24, '强沙尘暴', '強沙塵暴', 'Strong Sandstorm', '<强沙尘暴><強沙塵暴><Strong Sandstorm>', NULL);
INSERT INTO weather_type VALUES (25, '小雨-中雨', '小雨-中雨', 'Light/Moderate Rain', '<小雨-中雨><Light/Moderate Rain><小到中雨>', NULL);
INSERT INTO weather_type VALUES (26, '中雨-大雨', '中雨-大雨', 'Moderate/Heavy Rain', '<中雨-大雨><Moderate/Heavy Rain><中到大雨>', NULL);
INSERT INTO weather_type VALUES (27, '大雨-暴雨', '大雨-暴雨', 'Heavy Rain/Rainstorm', '<大雨-暴雨><Heavy Rain/Rainstorm><大到暴雨>', NULL);
INSERT INTO weather_type VALUES (28, '暴雨-大暴雨', '暴雨-大暴雨', 'Rainstorm/Heavy Rainstorm', '<暴雨-大暴雨><Rainstorm/Heavy Rainstorm>', NULL);
INSERT INTO weather_type VALUES (29, '大暴雨-特大暴雨', '大暴雨-特大暴雨', 'Heavy/Severe Rainstorm', '<大暴雨-特大暴雨><Heavy/Severe Rainstorm>', NULL);
INSERT INTO weather_type VALUES (30, '小雪-中雪', '小雪-中雪', 'Light/Moderate Snow', '<小雪-中雪><Light/Moderate Snow><小到中雪>', NULL);
INSERT INTO weather_type VALUES (31, '中雪-大雪', '中雪-大雪', 'Moderate/Heavy Snow', '<中雪-大雪><Moderate/Heavy Snow><中到大雪>', NULL);
INSERT INTO weather_type VALUES (32, '大雪-暴雪', '大雪-暴雪', 'Heavy Snow/Snowstorm', '<大雪-暴雪><Heavy Snow/Snowstorm><大到暴雪>', NULL);

-- followed cities; city_id = area._id (0 for AccuWeather/GO cities), city_code = XML server code, go_city_code = Accu key / GO id
CREATE TABLE attent_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER, city_name TEXT, city_name_en TEXT, city_name_tw TEXT, city_code TEXT, go_city_code TEXT, update_time INTEGER DEFAULT 0, current INTEGER DEFAULT 0, sort INTEGER DEFAULT 0, location TEXT DEFAULT '0', time_zone TEXT, is_updated INTEGER DEFAULT 0, locale TEXT, sunrise TEXT, sunset TEXT);
CREATE TABLE weather_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER, go_city_code TEXT, weather_id INTEGER, day_weather_id INTEGER, night_weather_id INTEGER, weather_index INTEGER, wind_dir_type INTEGER DEFAULT 0, date INTEGER, warn_weather TEXT, detail_warn_weather TEXT, current_weather TEXT, current_temp TEXT, current_wind_direct TEXT, current_wind_power TEXT, current_humidity TEXT, current_uv_index TEXT, current_uv_desc TEXT, day_weather TEXT, day_temp TEXT, day_wind_direct TEXT, day_wind_power TEXT, night_weather TEXT, night_temp TEXT, night_wind_direct TEXT, night_wind_power TEXT, wash_value TEXT, clothing_value TEXT, mackup_value TEXT, sport_value TEXT, url TEXT, remark TEXT);

-- cities followed for the contacts/phone apps: _id is the area _id those apps hand over
CREATE TABLE external_attent_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER, city_name TEXT, city_name_en TEXT, city_name_tw TEXT, city_code TEXT, go_city_code TEXT, update_time INTEGER DEFAULT 0, current INTEGER DEFAULT 0, sort INTEGER DEFAULT 0, location TEXT DEFAULT '0', time_zone TEXT, is_updated INTEGER DEFAULT 0, locale TEXT, sunrise TEXT, sunset TEXT);
CREATE TABLE external_weather_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER, go_city_code TEXT, weather_id INTEGER, day_weather_id INTEGER, night_weather_id INTEGER, weather_index INTEGER, wind_dir_type INTEGER DEFAULT 0, date INTEGER, warn_weather TEXT, detail_warn_weather TEXT, current_weather TEXT, current_temp TEXT, current_wind_direct TEXT, current_wind_power TEXT, current_humidity TEXT, current_uv_index TEXT, current_uv_desc TEXT, day_weather TEXT, day_temp TEXT, day_wind_direct TEXT, day_wind_power TEXT, night_weather TEXT, night_temp TEXT, night_wind_direct TEXT, night_wind_power TEXT, wash_value TEXT, clothing_value TEXT, mackup_value TEXT, sport_value TEXT, url TEXT, remark TEXT);
INSERT INTO external_attent_city (_id, city_id, city_name, city_name_en, city_name_tw, city_code, sort, location, time_zone) VALUES (1, 1, '北京', 'Beijing', '北京', '101010100', 0, '0', '8');
INSERT INTO external_attent_city (_id, city_id, city_name, city_name_en, city_name_tw, city_code, sort, location, time_zone) VALUES (4, 4, '上海', 'Shanghai', '上海', '101020100', 1, '0', '8');
INSERT INTO external_attent_city (_id, city_id, city_name, city_name_en, city_name_tw, city_code, sort, location, time_zone) VALUES (6, 6, '广州', 'Guangzhou', '廣州', '101280101', 2, '0', '8');
INSERT INTO external_attent_city (_id, city_id, city_name, city_name_en, city_name_tw, city_code, sort, location, time_zone) VALUES (8, 8, '深圳', 'Shenzhen', '深圳', '101280601', 3, '0', '8');
INSERT INTO external_attent_city (_id, city_id, city_name, city_name_en, city_name_tw, city_code, sort, location, time_zone) VALUES (9, 9, '杭州', 'Hangzhou', '杭州', '101210101', 4, '0', '8');
INSERT INTO external_attent_city (_id, city_id, city_name, city_name_en, city_name_tw, city_code, sort, location, time_zone) VALUES (10, 10, '成都', 'Chengdu', '成都', '101270101', 5, '0', '8');
INSERT INTO external_attent_city (_id, city_id, city_name, city_name_en, city_name_tw, city_code, sort, location, time_zone) VALUES (11, 11, '武汉', 'Wuhan', '武漢', '101200101', 6, '0', '8');

-- local search list of the GO ids (posID); timeZone in ms; url = the unicode form of name (Utils.getUnicode)
CREATE TABLE go_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, locale TEXT, posID TEXT, oldPosID TEXT, x TEXT, y TEXT, name TEXT, name_en TEXT, parent TEXT, native_state TEXT, root TEXT, unicode_lower TEXT, timeZone TEXT, url TEXT);
INSERT INTO go_city VALUES (1, 'en_US', 'go1816670', NULL, '116.407', '39.904', 'Beijing', 'Beijing', 'Beijing', 'Beijing', 'China', 'beijing', '28800000', 'u62zu65zu69zu6azu69zu6ezu67z');
INSERT INTO go_city VALUES (2, 'zh_CN', 'go1816670', NULL, '116.407', '39.904', '北京', 'Beijing', 'Beijing', '北京', '中国', '北京', '28800000', 'u5317zu4eacz');
INSERT INTO go_city VALUES (3, 'en_US', 'go1796236', NULL, '121.474', '31.230', 'Shanghai', 'Shanghai', 'Shanghai', 'Shanghai', 'China', 'shanghai', '28800000', 'u73zu68zu61zu6ezu67zu68zu61zu69z');
INSERT INTO go_city VALUES (4, 'zh_CN', 'go1796236', NULL, '121.474', '31.230', '上海', 'Shanghai', 'Shanghai', '上海', '中国', '上海', '28800000', 'u4e0azu6d77z');
INSERT INTO go_city VALUES (5, 'en_US', 'go1809858', NULL, '113.264', '23.129', 'Guangzhou', 'Guangzhou', 'Guangdong', 'Guangdong', 'China', 'guangzhou', '28800000', 'u67zu75zu61zu6ezu67zu7azu68zu6fzu75z');
INSERT INTO go_city VALUES (6, 'zh_CN', 'go1809858', NULL, '113.264', '23.129', '广州', 'Guangzhou', 'Guangdong', '广东', '中国', '广州', '28800000', 'u5e7fzu5ddez');
INSERT INTO go_city VALUES (7, 'en_US', 'go1795565', NULL, '114.058', '22.543', 'Shenzhen', 'Shenzhen', 'Guangdong', 'Guangdong', 'China', 'shenzhen', '28800000', 'u73zu68zu65zu6ezu7azu68zu65zu6ez');
INSERT INTO go_city VALUES (8, 'zh_CN', 'go1795565', NULL, '114.058', '22.543', '深圳', 'Shenzhen', 'Guangdong', '广东', '中国', '深圳', '28800000', 'u6df1zu5733z');
INSERT INTO go_city VALUES (9, 'en_US', 'go1808926', NULL, '120.155', '30.274', 'Hangzhou', 'Hangzhou', 'Zhejiang', 'Zhejiang', 'China', 'hangzhou', '28800000', 'u68zu61zu6ezu67zu7azu68zu6fzu75z');
INSERT INTO go_city VALUES (10, 'zh_CN', 'go1808926', NULL, '120.155', '30.274', '杭州', 'Hangzhou', 'Zhejiang', '浙江', '中国', '杭州', '28800000', 'u676dzu5ddez');
INSERT INTO go_city VALUES (11, 'en_US', 'go1815286', NULL, '104.066', '30.573', 'Chengdu', 'Chengdu', 'Sichuan', 'Sichuan', 'China', 'chengdu', '28800000', 'u63zu68zu65zu6ezu67zu64zu75z');
INSERT INTO go_city VALUES (12, 'zh_CN', 'go1815286', NULL, '104.066', '30.573', '成都', 'Chengdu', 'Sichuan', '四川', '中国', '成都', '28800000', 'u6210zu90fdz');
INSERT INTO go_city VALUES (13, 'en_US', 'go1791247', NULL, '114.305', '30.593', 'Wuhan', 'Wuhan', 'Hubei', 'Hubei', 'China', 'wuhan', '28800000', 'u77zu75zu68zu61zu6ez');
INSERT INTO go_city VALUES (14, 'zh_CN', 'go1791247', NULL, '114.305', '30.593', '武汉', 'Wuhan', 'Hubei', '湖北', '中国', '武汉', '28800000', 'u6b66zu6c49z');
INSERT INTO go_city VALUES (15, 'en_US', 'go2643743', NULL, '-0.128', '51.507', 'London', 'London', 'England', 'England', 'United Kingdom', 'london', '0', 'u6czu6fzu6ezu64zu6fzu6ez');
INSERT INTO go_city VALUES (16, 'zh_CN', 'go2643743', NULL, '-0.128', '51.507', '伦敦', 'London', 'England', '英格兰', '英国', '伦敦', '0', 'u4f26zu6566z');
INSERT INTO go_city VALUES (17, 'en_US', 'go2988507', NULL, '2.352', '48.857', 'Paris', 'Paris', 'Ile-de-France', 'Ile-de-France', 'France', 'paris', '3600000', 'u70zu61zu72zu69zu73z');
INSERT INTO go_city VALUES (18, 'zh_CN', 'go2988507', NULL, '2.352', '48.857', '巴黎', 'Paris', 'Ile-de-France', '法兰西岛', '法国', '巴黎', '3600000', 'u5df4zu9ecez');
INSERT INTO go_city VALUES (19, 'en_US', 'go524901', NULL, '37.617', '55.756', 'Moscow', 'Moscow', 'Moscow', 'Moscow', 'Russia', 'moscow', '10800000', 'u6dzu6fzu73zu63zu6fzu77z');
INSERT INTO go_city VALUES (20, 'zh_CN', 'go524901', NULL, '37.617', '55.756', '莫斯科', 'Moscow', 'Moscow', '莫斯科', '俄罗斯', '莫斯科', '10800000', 'u83abzu65afzu79d1z');
INSERT INTO go_city VALUES (21, 'en_US', 'go5128581', NULL, '-74.006', '40.713', 'New York', 'New York', 'New York', 'New York', 'United States', 'new york', '-18000000', 'u6ezu65zu77zu20zu79zu6fzu72zu6bz');
INSERT INTO go_city VALUES (22, 'zh_CN', 'go5128581', NULL, '-74.006', '40.713', '纽约', 'New York', 'New York', '纽约州', '美国', '纽约', '-18000000', 'u7ebdzu7ea6z');
INSERT INTO go_city VALUES (23, 'en_US', 'go5368361', NULL, '-118.244', '34.052', 'Los Angeles', 'Los Angeles', 'California', 'California', 'United States', 'los angeles', '-28800000', 'u6czu6fzu73zu20zu61zu6ezu67zu65zu6czu65zu73z');
INSERT INTO go_city VALUES (24, 'zh_CN', 'go5368361', NULL, '-118.244', '34.052', '洛杉矶', 'Los Angeles', 'California', '加利福尼亚州', '美国', '洛杉矶', '-28800000', 'u6d1bzu6749zu77f6z');
INSERT INTO go_city VALUES (25, 'en_US', 'go1850147', NULL, '139.692', '35.690', 'Tokyo', 'Tokyo', 'Tokyo', 'Tokyo', 'Japan', 'tokyo', '32400000', 'u74zu6fzu6bzu79zu6fz');
INSERT INTO go_city VALUES (26, 'zh_CN', 'go1850147', NULL, '139.692', '35.690', '东京', 'Tokyo', 'Tokyo', '东京都', '日本', '东京', '32400000', 'u4e1czu4eacz');
INSERT INTO go_city VALUES (27, 'en_US', 'go1880252', NULL, '103.850', '1.290', 'Singapore', 'Singapore', 'Singapore', 'Singapore', 'Singapore', 'singapore', '28800000', 'u73zu69zu6ezu67zu61zu70zu6fzu72zu65z');
INSERT INTO go_city VALUES (28, 'zh_CN', 'go1880252', NULL, '103.850', '1.290', '新加坡', 'Singapore', 'Singapore', '新加坡', '新加坡', '新加坡', '28800000', 'u65b0zu52a0zu5761z');
INSERT INTO go_city VALUES (29, 'en_US', 'go2147714', NULL, '151.209', '-33.869', 'Sydney', 'Sydney', 'New South Wales', 'New South Wales', 'Australia', 'sydney', '36000000', 'u73zu79zu64zu6ezu65zu79z');
INSERT INTO go_city VALUES (30, 'zh_CN', 'go2147714', NULL, '151.209', '-33.869', '悉尼', 'Sydney', 'New South Wales', '新南威尔士州', '澳大利亚', '悉尼', '36000000', 'u6089zu5c3cz');

-- local search list of the AccuWeather ids (posID); timeZone in ms; url = the unicode form of name (Utils.getUnicode)
CREATE TABLE accu_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, locale TEXT, posID TEXT, oldPosID TEXT, x TEXT, y TEXT, name TEXT, name_en TEXT, parent TEXT, native_state TEXT, root TEXT, unicode_lower TEXT, timeZone TEXT, url TEXT);
INSERT INTO accu_city VALUES (1, 'en_US', '101924', NULL, '116.407', '39.904', 'Beijing', 'Beijing', 'Beijing', 'Beijing', 'China', 'beijing', '28800000', 'u62zu65zu69zu6azu69zu6ezu67z');
INSERT INTO accu_city VALUES (2, 'zh_CN', '101924', NULL, '116.407', '39.904', '北京', 'Beijing', 'Beijing', '北京', '中国', '北京', '28800000', 'u5317zu4eacz');
INSERT INTO accu_city VALUES (3, 'en_US', '106577', NULL, '121.474', '31.230', 'Shanghai', 'Shanghai', 'Shanghai', 'Shanghai', 'China', 'shanghai', '28800000', 'u73zu68zu61zu6ezu67zu68zu61zu69z');
INSERT INTO accu_city VALUES (4, 'zh_CN', '106577', NULL, '121.474', '31.230', '上海', 'Shanghai', 'Shanghai', '上海', '中国', '上海', '28800000', 'u4e0azu6d77z');
INSERT INTO accu_city VALUES (5, 'en_US', '102255', NULL, '113.264', '23.129', 'Guangzhou', 'Guangzhou', 'Guangdong', 'Guangdong', 'China', 'guangzhou', '28800000', 'u67zu75zu61zu6ezu67zu7azu68zu6fzu75z');
INSERT INTO accu_city VALUES (6, 'zh_CN', '102255', NULL, '113.264', '23.129', '广州', 'Guangzhou', 'Guangdong', '广东', '中国', '广州', '28800000', 'u5e7fzu5ddez');
INSERT INTO accu_city VALUES (7, 'en_US', '58194', NULL, '114.058', '22.543', 'Shenzhen', 'Shenzhen', 'Guangdong', 'Guangdong', 'China', 'shenzhen', '28800000', 'u73zu68zu65zu6ezu7azu68zu65zu6ez');
INSERT INTO accu_city VALUES (8, 'zh_CN', '58194', NULL, '114.058', '22.543', '深圳', 'Shenzhen', 'Guangdong', '广东', '中国', '深圳', '28800000', 'u6df1zu5733z');
INSERT INTO accu_city VALUES (9, 'en_US', '106832', NULL, '120.155', '30.274', 'Hangzhou', 'Hangzhou', 'Zhejiang', 'Zhejiang', 'China', 'hangzhou', '28800000', 'u68zu61zu6ezu67zu7azu68zu6fzu75z');
INSERT INTO accu_city VALUES (10, 'zh_CN', '106832', NULL, '120.155', '30.274', '杭州', 'Hangzhou', 'Zhejiang', '浙江', '中国', '杭州', '28800000', 'u676dzu5ddez');
INSERT INTO accu_city VALUES (11, 'en_US', '106774', NULL, '104.066', '30.573', 'Chengdu', 'Chengdu', 'Sichuan', 'Sichuan', 'China', 'chengdu', '28800000', 'u63zu68zu65zu6ezu67zu64zu75z');
INSERT INTO accu_city VALUES (12, 'zh_CN', '106774', NULL, '104.066', '30.573', '成都', 'Chengdu', 'Sichuan', '四川', '中国', '成都', '28800000', 'u6210zu90fdz');
INSERT INTO accu_city VALUES (13, 'en_US', '103847', NULL, '114.305', '30.593', 'Wuhan', 'Wuhan', 'Hubei', 'Hubei', 'China', 'wuhan', '28800000', 'u77zu75zu68zu61zu6ez');
INSERT INTO accu_city VALUES (14, 'zh_CN', '103847', NULL, '114.305', '30.593', '武汉', 'Wuhan', 'Hubei', '湖北', '中国', '武汉', '28800000', 'u6b66zu6c49z');
INSERT INTO accu_city VALUES (15, 'en_US', '328328', NULL, '-0.128', '51.507', 'London', 'London', 'England', 'England', 'United Kingdom', 'london', '0', 'u6czu6fzu6ezu64zu6fzu6ez');
INSERT INTO accu_city VALUES (16, 'zh_CN', '328328', NULL, '-0.128', '51.507', '伦敦', 'London', 'England', '英格兰', '英国', '伦敦', '0', 'u4f26zu6566z');
INSERT INTO accu_city VALUES (17, 'en_US', '623', NULL, '2.352', '48.857', 'Paris', 'Paris', 'Ile-de-France', 'Ile-de-France', 'France', 'paris', '3600000', 'u70zu61zu72zu69zu73z');
INSERT INTO accu_city VALUES (18, 'zh_CN', '623', NULL, '2.352', '48.857', '巴黎', 'Paris', 'Ile-de-France', '法兰西岛', '法国', '巴黎', '3600000', 'u5df4zu9ecez');
INSERT INTO accu_city VALUES (19, 'en_US', '294021', NULL, '37.617', '55.756', 'Moscow', 'Moscow', 'Moscow', 'Moscow', 'Russia', 'moscow', '10800000', 'u6dzu6fzu73zu63zu6fzu77z');
INSERT INTO accu_city VALUES (20, 'zh_CN', '294021', NULL, '37.617', '55.756', '莫斯科', 'Moscow', 'Moscow', '莫斯科', '俄罗斯', '莫斯科', '10800000', 'u83abzu65afzu79d1z');
INSERT INTO accu_city VALUES (21, 'en_US', '349727', NULL, '-74.006', '40.713', 'New York', 'New York', 'New York', 'New York', 'United States', 'new york', '-18000000', 'u6ezu65zu77zu20zu79zu6fzu72zu6bz');
INSERT INTO accu_city VALUES (22, 'zh_CN', '349727', NULL, '-74.006', '40.713', '纽约', 'New York', 'New York', '纽约州', '美国', '纽约', '-18000000', 'u7ebdzu7ea6z');
INSERT INTO accu_city VALUES (23, 'en_US', '347625', NULL, '-118.244', '34.052', 'Los Angeles', 'Los Angeles', 'California', 'California', 'United States', 'los angeles', '-28800000', 'u6czu6fzu73zu20zu61zu6ezu67zu65zu6czu65zu73z');
INSERT INTO accu_city VALUES (24, 'zh_CN', '347625', NULL, '-118.244', '34.052', '洛杉矶', 'Los Angeles', 'California', '加利福尼亚州', '美国', '洛杉矶', '-28800000', 'u6d1bzu6749zu77f6z');
INSERT INTO accu_city VALUES (25, 'en_US', '226396', NULL, '139.692', '35.690', 'Tokyo', 'Tokyo', 'Tokyo', 'Tokyo', 'Japan', 'tokyo', '32400000', 'u74zu6fzu6bzu79zu6fz');
INSERT INTO accu_city VALUES (26, 'zh_CN', '226396', NULL, '139.692', '35.690', '东京', 'Tokyo', 'Tokyo', '东京都', '日本', '东京', '32400000', 'u4e1czu4eacz');
INSERT INTO accu_city VALUES (27, 'en_US', '300597', NULL, '103.850', '1.290', 'Singapore', 'Singapore', 'Singapore', 'Singapore', 'Singapore', 'singapore', '28800000', 'u73zu69zu6ezu67zu61zu70zu6fzu72zu65z');
INSERT INTO accu_city VALUES (28, 'zh_CN', '300597', NULL, '103.850', '1.290', '新加坡', 'Singapore', 'Singapore', '新加坡', '新加坡', '新加坡', '28800000', 'u65b0zu52a0zu5761z');
INSERT INTO accu_city VALUES (29, 'en_US', '22889', NULL, '151.209', '-33.869', 'Sydney', 'Sydney', 'New South Wales', 'New South Wales', 'Australia', 'sydney', '36000000', 'u73zu79zu64zu6ezu65zu79z');
INSERT INTO accu_city VALUES (30, 'zh_CN', '22889', NULL, '151.209', '-33.869', '悉尼', 'Sydney', 'New South Wales', '新南威尔士州', '澳大利亚', '悉尼', '36000000', 'u6089zu5c3cz');

COMMIT;

-- padding: free pages up to more than 1 MiB
CREATE TABLE pad AS SELECT zeroblob(1200000) AS b;
DROP TABLE pad;
