// Stand-in for the study's own server logic, which is not part of this project: sign-in by SMS
// code, the messenger script (routes.json beside this file), levels, reports and game
// percentiles. SMS are not sent: they go to the server log and the master-key-only SmsOutbox class.
const crypto = require('crypto');
const { routes, gameUnlocks, settingsOptions } = require('./routes.json');

const MAX_LEVEL = 16; // the app's level arrays have 16 entries
const xpTotalFor = level => 10 + 10 * level;
const MASTER_ONLY = { find: {}, count: {}, get: {}, create: {}, update: {}, delete: {}, addField: {}, protectedFields: {} };
// the SMS provider's test number for "invalid 'To' number", the source of error 21211
const UNREACHABLE = '15005550001';

// The app reads cloud errors as code 141 carrying JSON {code, message} (ParseServerError).
function fail(code, message) {
  return new Parse.Error(Parse.Error.SCRIPT_FAILED, JSON.stringify({ code, message }));
}

function newLevel(level, xpProgress, totalPoints, transform) {
  return { level, xpProgress, xpTotal: xpTotalFor(level), totalPoints, transform };
}

Parse.Cloud.beforeSave(Parse.User, request => {
  if (request.original) return;
  const user = request.object;
  if (!user.has('level')) user.set('level', newLevel(1, 0, 0, false));
  if (!user.has('completed')) user.set('completed', {});
  // Answers (sex, education, ethnicity, age, zip, ...Free) stay unset until the user gives them.
  if (!user.has('settings')) user.set('settings', Object.assign({}, settingsOptions));
});

function findUser(username) {
  return new Parse.Query(Parse.User).equalTo('username', username).first({ useMasterKey: true });
}

let outboxReady = null;
function ensureOutbox() {
  if (!outboxReady) {
    const schema = new Parse.Schema('SmsOutbox');
    outboxReady = schema.get()
      .then(() => schema.setCLP(MASTER_ONLY).update(),
        () => schema.addString('phoneNumber').addString('text').addString('code').setCLP(MASTER_ONLY).save())
      .catch(e => { outboxReady = null; throw e; });
  }
  return outboxReady;
}

function phoneParam(request) {
  const phone = String(request.params.phoneNumber || '').trim();
  if (!phone) throw fail(997, 'phoneNumber missing');
  return phone;
}

function checkReachable(phone) {
  if (!/^\+?\d{8,15}$/.test(phone) || phone.replace('+', '') === UNREACHABLE) {
    throw fail(21211, 'SMS could not be sent to ' + phone);
  }
}

async function sendCode(user, phone) {
  const code = String(crypto.randomInt(100000, 1000000));
  user.setPassword(code);
  await user.save(null, { useMasterKey: true });
  const text = user.get('lan') === 'et' ? 'Sinu AskMe kood on ' + code : 'Your AskMe code is ' + code;
  console.log('[SMS to ' + phone + '] ' + text);
  await ensureOutbox();
  const sms = new Parse.Object('SmsOutbox');
  await sms.save({ phoneNumber: phone, text, code }, { useMasterKey: true });
  return { phoneNumber: phone };
}

Parse.Cloud.define('genCodeAndSignUp', async request => {
  const phone = phoneParam(request);
  const existing = await findUser(phone);
  if (existing && existing.get('withdrawn')) throw fail(996, 'Withdrawn from the study');
  if (existing) throw fail(202, 'Account already exists');
  checkReachable(phone);
  const user = new Parse.User();
  user.setUsername(phone);
  return sendCode(user, phone);
});

async function codeForExisting(request) {
  const phone = phoneParam(request);
  const user = await findUser(phone);
  if (!user) throw fail(999, 'No account');
  if (user.get('withdrawn')) throw fail(996, 'Withdrawn from the study');
  checkReachable(phone);
  return sendCode(user, phone);
}

Parse.Cloud.define('genCodeForLogin', codeForExisting);
Parse.Cloud.define('resendCode', codeForExisting);

async function saveReport(userId, routeName, report) {
  const row = new Parse.Object('Report');
  const acl = new Parse.ACL();
  const user = await findUser(userId);
  if (user) acl.setReadAccess(user, true);
  row.setACL(acl);
  await row.save({ userId, routeName, title: report.title, bullets: report.bullets, reference: report.reference },
    { useMasterKey: true });
}

// Body: the app's ServerDTO {question: {userId, routeId, response}, level, completed}.
// Reply: {question: {routeId, response, messages}, level, completed} for the next route.
Parse.Cloud.define('submit', async request => {
  const question = request.params.question || {};
  const response = question.response || {};
  const lv = request.params.level || {};
  const completed = Object.assign({}, request.params.completed);
  const answered = routes[question.routeId];
  const routeMap = response.routeMap || (answered ? answered.response.routeMap : {});
  const answer = Array.isArray(response.answer) && response.answer.length ? response.answer[0] : null;
  const nextId = (answer !== null && routeMap[answer]) || routeMap._;
  const next = routes[nextId];
  if (!next) throw fail(997, 'Unknown route ' + nextId);

  let level = Math.min(Math.max(parseInt(lv.level, 10) || 1, 1), MAX_LEVEL);
  const gainedFrom = level;
  let xpProgress = parseInt(lv.xpProgress, 10) || 0;
  let totalPoints = parseInt(lv.totalPoints, 10) || 0;
  // The app's first submit names "transition-init" with a NORESPONSE it built itself: no answer to count.
  if (answered && response.type === answered.response.type) {
    completed[question.routeId] = true;
    const xp = answered.xp !== undefined ? answered.xp : (response.type === 'NORESPONSE' ? 0 : 10);
    totalPoints += xp;
    xpProgress += xp;
    while (level < MAX_LEVEL && xpProgress >= xpTotalFor(level)) {
      xpProgress -= xpTotalFor(level);
      level++;
    }
    if (level === MAX_LEVEL) xpProgress = Math.min(xpProgress, xpTotalFor(level));
  }

  const messages = next.messages.slice();
  for (let l = level; l > gainedFrom; l--) {
    if (gameUnlocks[l]) messages.unshift({ text: gameUnlocks[l], command: 'NEWGAME' });
  }
  if (next.report && question.userId) await saveReport(question.userId, nextId, next.report);

  return {
    question: { routeId: nextId, response: next.response, messages },
    level: newLevel(level, xpProgress, totalPoints, !!lv.transform),
    completed
  };
});

// Bins of equal width over the game's scores (the last one open-ended), each with the share of
// sessions it holds in whole percent. A score goes to the bin the app would place it in (Histogram).
// The native games save their sessions under the engine's game number (GameBaseActivity).
const NATIVE_IDS = { MEMORY: 'NativeGame1', HAPPINESS: 'NativeGame2', RISK: 'NativeGame3', IMPULSIVENESS: 'NativeGame4' };

Parse.Cloud.define('gamePercentile', async request => {
  const gameId = String(request.params.gameId || '');
  const scores = [];
  await new Parse.Query('GameSession').containedIn('gameId', [gameId, NATIVE_IDS[gameId]].filter(Boolean)).select('score')
    .each(session => { scores.push(session.get('score') || 0); }, { useMasterKey: true });

  const count = 6;
  const top = scores.reduce((a, b) => Math.max(a, b), 0);
  const low = scores.reduce((a, b) => Math.min(a, b), 0);
  let step = 10;
  if (top > 0) {
    const raw = top / (count - 1);
    const magnitude = Math.pow(10, Math.max(0, Math.floor(Math.log10(raw))));
    step = [1, 2, 5, 10].map(m => m * magnitude).find(s => s >= raw);
  }
  const binList = [];
  for (let i = 0; i < count; i++) {
    binList.push({ min: i === 0 ? low : i * step, max: i === count - 1 ? Number.MAX_SAFE_INTEGER : (i + 1) * step, percentile: 0 });
  }
  const hits = binList.map(() => 0);
  for (const score of scores) {
    const i = binList.findIndex((bin, j) => (j === 0 && score < bin.max) || (bin.min <= score && score <= bin.max));
    hits[i]++;
  }
  binList.forEach((bin, i) => { bin.percentile = scores.length ? Math.round(100 * hits[i] / scores.length) : 0; });
  return { binList };
});
