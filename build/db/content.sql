-- content.sql: source for src/main/assets/db.sqlite (built by build/db/make-db.sh).
-- Schema (user tables as DatabaseHelper creates them, empty) plus sample content in PLAIN text.
-- make-db.sh then AES-encodes the encoded columns; empty values stay ''. Own short wording.
PRAGMA user_version = 2;

-- user tables (same SQL as DatabaseHelper.CREATE_TABLE_*; recent_thesaurus fixed to id PK + thesaurus_id)
CREATE TABLE oauth2_access_token(id INTEGER PRIMARY KEY AUTOINCREMENT,expires TEXT,code TEXT,created TEXT);
CREATE TABLE favourite_es(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE favourite_se(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE history(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE recent_es(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE recent_se(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE ads(id INTEGER PRIMARY KEY AUTOINCREMENT,open_app INTEGER,open_video INTEGER,open_banner_footer INTEGER, app_open_ads INTEGER);
CREATE TABLE record(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,path TEXT,duration TEXT, status INTEGER, created TEXT );
CREATE TABLE hits(id INTEGER PRIMARY KEY AUTOINCREMENT,video INTEGER,post INTEGER );
CREATE TABLE favourite_culture(id INTEGER PRIMARY KEY AUTOINCREMENT,culture_id INTEGER);
CREATE TABLE favourite_thesaurus(id INTEGER PRIMARY KEY AUTOINCREMENT,thesaurus_id INTEGER);
CREATE TABLE recent_thesaurus(id INTEGER PRIMARY KEY AUTOINCREMENT,thesaurus_id INTEGER);
CREATE TABLE favourite_collocations(id INTEGER PRIMARY KEY AUTOINCREMENT,collocations_id INTEGER);
CREATE TABLE recent_collocations(id INTEGER PRIMARY KEY AUTOINCREMENT,collocations_id INTEGER);
CREATE TABLE vocabulary_group(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, icon TEXT );
CREATE TABLE vocabulary_word(id INTEGER PRIMARY KEY AUTOINCREMENT,group_id INTEGER, word_id INTEGER, thesaurus_id INTEGER, collocation_id INTEGER, culture_id INTEGER, type TEXT, show INTEGER );
CREATE TABLE favourite_word(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE recent_word(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER);
CREATE TABLE note(id INTEGER PRIMARY KEY AUTOINCREMENT,word_id INTEGER, content TEXT );

-- content tables
CREATE TABLE word(id INTEGER PRIMARY KEY, word TEXT, code TEXT, type TEXT, uk TEXT, us TEXT, spelling TEXT, status INTEGER NOT NULL DEFAULT 0, context TEXT);
CREATE TABLE thesaurus(id INTEGER PRIMARY KEY, word TEXT, code TEXT, spelling TEXT, ame TEXT, type TEXT, imgs TEXT, context TEXT);
CREATE TABLE collocations(id INTEGER PRIMARY KEY, word TEXT, code TEXT, type TEXT, bre TEXT, ame TEXT, status INTEGER NOT NULL DEFAULT 0, context TEXT);

-- word: 12 rows status 1 with a stored entry, 8 rows status 0 (entry fetched later by code); piece-of-cake has no audio
INSERT INTO word(id, word, code, type, uk, us, spelling, status, context) VALUES
(1,'apple','apple','noun','apple.mp3','apple_us.mp3','ˈæp.əl',1,'<div class="entry"><h2>apple</h2><p class="def">a round fruit with red, green or yellow skin</p><p class="example">She ate an apple after lunch.</p></div>'),
(2,'apply','apply','verb','apply.mp3','apply_us.mp3','əˈplaɪ',1,'<div class="entry"><h2>apply</h2><p class="def">to ask formally for a job, a place or permission</p><p class="example">He applied for a summer job.</p></div>'),
(3,'appoint','appoint','verb','appoint.mp3','appoint_us.mp3','əˈpɔɪnt',0,''),
(4,'approach','approach','verb','approach.mp3','approach_us.mp3','əˈproʊtʃ',1,'<div class="entry"><h2>approach</h2><p class="def">to come nearer to someone or something</p><p class="example">The train is approaching the station.</p></div>'),
(5,'break','break','verb','break.mp3','break_us.mp3','breɪk',1,'<div class="entry"><h2>break</h2><p class="def">to make something split into pieces</p><p class="example">Be careful not to break the glass.</p></div>'),
(6,'bright','bright','adjective','bright.mp3','bright_us.mp3','braɪt',1,'<div class="entry"><h2>bright</h2><p class="def">full of light, or having a strong color</p><p class="example">The room is bright in the morning.</p></div>'),
(7,'bring','bring','verb','bring.mp3','bring_us.mp3','brɪŋ',0,''),
(8,'car','car','noun','car.mp3','car_us.mp3','kɑːr',1,'<div class="entry"><h2>car</h2><p class="def">a road vehicle with an engine and four wheels</p><p class="example">We went to the beach by car.</p></div>'),
(9,'carry','carry','verb','carry.mp3','carry_us.mp3','ˈker.i',1,'<div class="entry"><h2>carry</h2><p class="def">to hold something and take it with you</p><p class="example">Can you carry this box for me?</p></div>'),
(10,'card','card','noun','card.mp3','card_us.mp3','kɑːrd',0,''),
(11,'above','above','preposition','above.mp3','above_us.mp3','əˈbʌv',1,'<div class="entry"><h2>above</h2><p class="def">in a higher place than something</p><p class="example">There is a lamp above the table.</p></div>'),
(12,'across','across','preposition','across.mp3','across_us.mp3','əˈkrɑːs',0,''),
(13,'among','among','preposition','among.mp3','among_us.mp3','əˈmʌŋ',1,'<div class="entry"><h2>among</h2><p class="def">in the middle of a group of people or things</p><p class="example">The house stands among tall trees.</p></div>'),
(14,'break the ice','break-the-ice','idiom','break-the-ice.mp3','break-the-ice_us.mp3','breɪk ðə aɪs',1,'<div class="entry"><h2>break the ice</h2><p class="def">to say or do something that helps people relax when they first meet</p><p class="example">A short game helped break the ice.</p></div>'),
(15,'piece of cake','piece-of-cake','idiom','','','piːs əv keɪk',0,''),
(16,'under the weather','under-the-weather','idiom','under-the-weather.mp3','under-the-weather_us.mp3','ˈʌn.dɚ ðə ˈweð.ɚ',1,'<div class="entry"><h2>under the weather</h2><p class="def">feeling a little ill</p><p class="example">I stayed home because I felt under the weather.</p></div>'),
(17,'calm','calm','adjective','calm.mp3','calm_us.mp3','kɑːm',0,''),
(18,'brave','brave','adjective','brave.mp3','brave_us.mp3','breɪv',1,'<div class="entry"><h2>brave</h2><p class="def">ready to face danger or pain without fear</p><p class="example">The brave girl jumped into the river.</p></div>'),
(19,'quick','quick','adjective','quick.mp3','quick_us.mp3','kwɪk',0,''),
(20,'answer','answer','noun','answer.mp3','answer_us.mp3','ˈæn.sɚ',0,'');

-- thesaurus: sad has no audio, talk has no image, fast has no stored entry (context '')
INSERT INTO thesaurus(id, word, code, spelling, ame, type, imgs, context) VALUES
(1,'big','big','bɪɡ','big.mp3','adjective','big.jpg','<div class="entry"><span class="speaker" data-src-mp3="big.mp3"><img src="/img/spkr_b.png"></span> <span class="sym" data-title="AmE" data-des="American English">AmE</span><p class="def">large in size or amount</p><p class="syn">Synonyms: large, huge, great, giant</p><p class="xref">Opposite: <a href="/definition/english/small">small</a></p><p class="pic"><img class="thumb" src="/res/ltae/images/thumbnails/big.jpg"> <a href="/img/big.jpg">picture</a></p></div>'),
(2,'small','small','smɔːl','small.mp3','adjective','small.jpg','<div class="entry"><span class="speaker" data-src-mp3="small.mp3"><img src="/img/spkr_b.png"></span> <span class="sym" data-title="AmE" data-des="American English">AmE</span><p class="def">not large in size or amount</p><p class="syn">Synonyms: little, tiny, short, minor</p><p class="xref">Opposite: <a href="/definition/english/big">big</a></p><p class="pic"><img class="thumb" src="/res/ltae/images/thumbnails/small.jpg"> <a href="/img/small.jpg">picture</a></p></div>'),
(3,'happy','happy','ˈhæp.i','happy.mp3','adjective','happy.jpg','<div class="entry"><span class="speaker" data-src-mp3="happy.mp3"><img src="/img/spkr_b.png"></span> <span class="sym" data-title="AmE" data-des="American English">AmE</span><p class="def">feeling pleased and cheerful</p><p class="syn">Synonyms: glad, cheerful, joyful, pleased</p><p class="xref">Opposite: <a href="/definition/english/sad">sad</a></p><p class="pic"><img class="thumb" src="/res/ltae/images/thumbnails/happy.jpg"> <a href="/img/happy.jpg">picture</a></p></div>'),
(4,'sad','sad','sæd','','adjective','sad.jpg','<div class="entry"><span class="sym" data-title="AmE" data-des="American English">AmE</span><p class="def">feeling unhappy</p><p class="syn">Synonyms: unhappy, gloomy, down, blue</p><p class="xref">Opposite: <a href="/definition/english/happy">happy</a></p><p class="pic"><img class="thumb" src="/res/ltae/images/thumbnails/sad.jpg"> <a href="/img/sad.jpg">picture</a></p></div>'),
(5,'fast','fast','fæst','fast.mp3','adjective','fast.jpg',''),
(6,'walk','walk','wɑːk','walk.mp3','verb','walk.jpg','<div class="entry"><span class="speaker" data-src-mp3="walk.mp3"><img src="/img/spkr_b.png"></span> <span class="sym" data-title="AmE" data-des="American English">AmE</span><p class="def">to move along on foot</p><p class="syn">Synonyms: stroll, march, wander, hike</p><p class="xref">See also: <a href="/definition/english/talk">talk</a></p><p class="pic"><img class="thumb" src="/res/ltae/images/thumbnails/walk.jpg"> <a href="/img/walk.jpg">picture</a></p></div>'),
(7,'talk','talk','tɑːk','talk.mp3','verb','','<div class="entry"><span class="speaker" data-src-mp3="talk.mp3"><img src="/img/spkr_b.png"></span> <span class="sym" data-title="AmE" data-des="American English">AmE</span><p class="def">to say things to someone</p><p class="syn">Synonyms: speak, chat, discuss, say</p><p class="xref">See also: <a href="/definition/english/walk">walk</a></p></div>'),
(8,'house','house','haʊs','house.mp3','noun','house.jpg','<div class="entry"><span class="speaker" data-src-mp3="house.mp3"><img src="/img/spkr_b.png"></span> <span class="sym" data-title="AmE" data-des="American English">AmE</span><p class="def">a building where people live</p><p class="syn">Synonyms: home, place, cottage, residence</p><p class="xref">See also: <a href="/definition/english/big">big</a></p><p class="pic"><img class="thumb" src="/res/ltae/images/thumbnails/house.jpg"> <a href="/img/house.jpg">picture</a></p></div>');

-- collocations: do homework has no audio (bre '' and ame '')
INSERT INTO collocations(id, word, code, type, bre, ame, status, context) VALUES
(1,'make a decision','make-a-decision','verb + noun','make-a-decision.mp3','make-a-decision.mp3',0,'<div class="entry"><h2>make a decision</h2><p class="ex">We must make a decision by Friday. <span class="speaker" data-src-mp3="bre/make-a-decision_1.mp3"></span></p><p class="ex">She made a quick decision to stay. <span class="speaker" data-src-mp3="bre/make-a-decision_2.mp3"></span></p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/make-a-decision.jpg"></div>'),
(2,'take a break','take-a-break','verb + noun','take-a-break.mp3','take-a-break.mp3',0,'<div class="entry"><h2>take a break</h2><p class="ex">Let us take a break for ten minutes. <span class="speaker" data-src-mp3="bre/take-a-break_1.mp3"></span></p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/take-a-break.jpg"></div>'),
(3,'heavy rain','heavy-rain','adjective + noun','heavy-rain.mp3','heavy-rain.mp3',0,'<div class="entry"><h2>heavy rain</h2><p class="ex">Heavy rain closed the road. <span class="speaker" data-src-mp3="bre/heavy-rain_1.mp3"></span></p><p class="ex">More heavy rain is expected tonight. <span class="speaker" data-src-mp3="bre/heavy-rain_2.mp3"></span></p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/heavy-rain.jpg"></div>'),
(4,'strong coffee','strong-coffee','adjective + noun','strong-coffee.mp3','strong-coffee.mp3',0,'<div class="entry"><h2>strong coffee</h2><p class="ex">He drinks strong coffee every morning. <span class="speaker" data-src-mp3="bre/strong-coffee_1.mp3"></span></p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/strong-coffee.jpg"></div>'),
(5,'pay attention','pay-attention','verb + noun','pay-attention.mp3','pay-attention.mp3',0,'<div class="entry"><h2>pay attention</h2><p class="ex">Please pay attention to the teacher. <span class="speaker" data-src-mp3="bre/pay-attention_1.mp3"></span></p><p class="ex">Nobody paid attention to the sign. <span class="speaker" data-src-mp3="bre/pay-attention_2.mp3"></span></p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/pay-attention.jpg"></div>'),
(6,'fast food','fast-food','adjective + noun','fast-food.mp3','fast-food.mp3',0,'<div class="entry"><h2>fast food</h2><p class="ex">Too much fast food is bad for you. <span class="speaker" data-src-mp3="bre/fast-food_1.mp3"></span></p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/fast-food.jpg"></div>'),
(7,'do homework','do-homework','verb + noun','','',0,'<div class="entry"><h2>do homework</h2><p class="ex">I do my homework after dinner.</p><p class="ex">Did you do your homework?</p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/do-homework.jpg"></div>'),
(8,'catch a cold','catch-a-cold','verb + noun','catch-a-cold.mp3','catch-a-cold.mp3',0,'<div class="entry"><h2>catch a cold</h2><p class="ex">Wear a coat or you will catch a cold. <span class="speaker" data-src-mp3="bre/catch-a-cold_1.mp3"></span></p><img class="pic" src="http://v2.resources.example/resources/longman/thesaurus-of-american-english/images/fullsize/catch-a-cold.jpg"></div>');
