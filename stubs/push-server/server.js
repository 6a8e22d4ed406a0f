/*
 * Stand-in for the vendor's push server (http://apps.example/push/), which can't be had here.
 * Start: node stubs/push-server/server.js [port]   (127.0.0.1, port 80 unless given)
 * The app reaches it through the hosts file beside it (java -Djdk.net.hosts.file=...), which
 * points apps.example at this machine. Complexes and residents come from data.json beside it;
 * the agreement dates and settings that devices report are kept while it runs.
 * Request: form fields APPs, IS ("+": PARAM is encrypted) and PARAM = {"CMD", "DATA", "NOW"}.
 * Answer: the AES of {"Status", "Message", "Result"}, with the app's key (libs.AESEncrypter).
 */
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const http = require('http');
const path = require('path');

const KEY = Buffer.from('APPs.PushClient!');
const IV = Buffer.from('APPs.Mobile.IV16');
const complexes = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const devices = {}; // DeviceId -> { AGREE_DATE, SET_PUSH_ALERT, SET_AUTO_LOGIN }

function encrypt(text) {
  const cipher = crypto.createCipheriv('aes-128-cbc', KEY, IV);
  return Buffer.concat([cipher.update(text, 'utf8'), cipher.final()]).toString('base64');
}

function decrypt(text) {
  const decipher = crypto.createDecipheriv('aes-128-cbc', KEY, IV);
  return Buffer.concat([decipher.update(Buffer.from(text, 'base64')), decipher.final()]).toString('utf8');
}

function deviceOf(data) {
  let id = '';
  try {
    id = JSON.parse(data.PHONE).DeviceId || '';
  } catch (e) {
    // no device information
  }
  return devices[id] || (devices[id] = {});
}

function answer(cmd, data) {
  const apt = complexes[data.APT_CODE];
  if (!apt) {
    return { Status: false, Message: '등록되지 않은 아파트 코드입니다. (' + data.APT_CODE + ')', Result: {} };
  }
  const device = deviceOf(data);
  if (cmd === 'APPS_INTRO') {
    if (data.AGREE_DATE) device.AGREE_DATE = data.AGREE_DATE;
    const result = {
      APT_CODE: data.APT_CODE,
      APT: { APT_NAME: apt.APT_NAME, APT_TEL: apt.APT_TEL, APT_MAP: apt.APT_MAP, APT_URL: apt.APT_URL },
      AGREE: device.AGREE_DATE || '',
    };
    const user = apt.USERS.find((u) => (data.USER_ID && u.US_ID === data.USER_ID) || (data.NUMBER && u.PHONE === data.NUMBER));
    if (user) result.USER = { US_IDX: user.US_IDX, US_NM: user.US_NM, US_ID: user.US_ID, US_PW: user.US_PW };
    return { Status: true, Message: '', Result: result };
  }
  if (cmd === 'SET_PUSH_ALERT' || cmd === 'SET_AUTO_LOGIN') {
    device[cmd] = data.TYPE;
    return { Status: true, Message: '', Result: { APT_CODE: data.APT_CODE, SET_TYPE: data.TYPE } };
  }
  return { Status: false, Message: '알 수 없는 명령입니다. (' + cmd + ')', Result: {} };
}

const server = http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => (body += chunk));
  req.on('end', () => {
    if (req.method !== 'POST' || req.url !== '/push/') {
      res.writeHead(404);
      return res.end();
    }
    let reply;
    try {
      const form = new URLSearchParams(body);
      const param = JSON.parse(form.get('IS') === '+' ? decrypt(form.get('PARAM')) : form.get('PARAM'));
      reply = encrypt(JSON.stringify(answer(param.CMD, param.DATA || {})));
    } catch (e) {
      res.writeHead(400);
      return res.end();
    }
    res.writeHead(200, { 'Content-Type': 'text/plain; charset=UTF-8' });
    res.end(reply);
  });
});

server.listen(Number(process.argv[2] || 80), '127.0.0.1', () => {
  console.log('push server listening on 127.0.0.1:' + server.address().port);
});
