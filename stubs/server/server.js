// Stand-in for the app's backend, which cannot be had: the HTTPS endpoints of api.example and
// bank.example, and the Socket.IO support chat of backend.example (path /backend/socket.io).
// It keeps its state in memory while it runs, seeded from accounts.json; an unknown number gets a
// fresh account. Every answer comes from that state and the request, in the forms the app parses.
//   node server.js DIR    (DIR holds key.pem and cert.pem; listens on 127.0.0.1:443, or $PORT)
// The agent side of the chat is a second Socket.IO client: agent_join {name, email?} (the open
// conversation of that customer, else the oldest waiting one),
// send_message, typing_start / typing_stop, resolve_conversation {conversationId}.
const fs = require('fs');
const https = require('https');
const path = require('path');
const { Server } = require('socket.io');

const dir = process.argv[2];
const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'accounts.json'), 'utf8'));
const accounts = {};

function account(number) {
  if (!accounts[number]) {
    const s = seed[number] || {};
    accounts[number] = {
      credit: s.credit ?? 1000, balance: s.balance ?? 0, init: s.init ?? 0.5, minamount: s.minamount ?? 10,
      msg: s.msg ?? '', notifications: s.notifications ?? '', reset: s.reset ?? false,
      pending: s.pending ?? null, processed: (s.processed || []).slice(), ratings: [], complaints: [], bank: null,
    };
  }
  return accounts[number];
}

const money = (n) => String(Math.round(n * 10) / 10);
const today = () => new Date().toISOString().slice(0, 10);

// payment.php: the account for the dashboard, and the pending payout request.
function payment(p) {
  const a = account(p.number);
  switch (p.operation) {
    case 'getinfoinit':
    case 'getinfo': {
      const answer = JSON.stringify([{
        credit: String(a.credit), total: a.reset ? 'reset' : money(a.balance), init: money(a.init),
        minamount: money(a.minamount), msg: a.msg, notifications: a.notifications, number: p.number,
        requested: a.pending ? a.pending.amount : '0',
        processed: money(a.processed.reduce((sum, x) => sum + Number(x.amount), 0)),
      }]);
      if (a.reset && p.status === 'seted') { // the app has taken the reset: its balance starts at init
        a.reset = false;
        a.balance = a.init;
      }
      return answer;
    }
    case 'requested':
      return a.pending ? JSON.stringify([a.pending]) : 'empty';
    case 'cancelreq':
      if (!a.pending) return 'no request to cancel';
      a.balance += Number(a.pending.amount);
      a.pending = null;
      return 'success';
  }
  return 'unknown operation';
}

const routes = {
  '/v35/payment.php': payment,
  // One mining step a fetchData poll; "qq", the app's alternate poll, only reads.
  '/v35/fetchData.php': (p) => {
    const a = account(p.number);
    if (p.operation === 'fetchData' && a.credit > 0) {
      a.credit -= 1;
      a.balance += 0.1;
    }
    return money(a.balance);
  },
  '/v35/app.php': (p) => {
    const a = account(p.number);
    if (p.operation !== 'payment') return 'unknown operation';
    if (a.pending) return 'A payout request is already pending';
    if (a.balance < a.minamount) return 'Minimum payout is ' + money(a.minamount);
    a.pending = { amount: money(a.balance), date: today() };
    a.balance = 0;
    return 'request placed';
  },
  '/v35/processed.php': (p) => {
    const list = account(p.number).processed;
    return list.length ? JSON.stringify(list) : 'nodatas';
  },
  '/v35/action.php': (p) => {
    const a = account(p.number);
    if (p.op === 'ratings' && /^[1-5]$/.test(p.points)) a.ratings.push(Number(p.points));
    else if (p.op === 'compliant' && p.compliant && p.compliant.trim()) a.complaints.push(p.compliant);
    else return 'fail';
    return 'success';
  },
  '/v35/addPoints.php': (p) => {
    if (p.op !== 'addPoints') return 'fail';
    account(p.number).credit += 500;
    return 'success';
  },
  '/app/v35/addBankPoint.php': (p) => {
    const a = account(p.number);
    const fields = ['holderName', 'accountNumber', 'swiftCode', 'bankName', 'branchName', 'upiCode'];
    if (p.op === 'getBank') return JSON.stringify(a.bank || {});
    if (p.op !== 'addBank' || fields.some((f) => !p[f])) return 'fail';
    a.bank = { country: p.country || '' };
    for (const f of fields) a.bank[f] = p[f];
    return 'success';
  },
};

// Read-only state for tests and for a person trying the app: GET /state?number=N
function state(url) {
  return JSON.stringify(account(url.searchParams.get('number')));
}

const server = https.createServer({
  key: fs.readFileSync(path.join(dir, 'key.pem')),
  cert: fs.readFileSync(path.join(dir, 'cert.pem')),
}, (req, res) => {
  const url = new URL(req.url, 'https://' + req.headers.host);
  if (url.pathname.startsWith('/backend/socket.io')) return; // Socket.IO answers these
  let body = '';
  req.on('data', (c) => { body += c; });
  req.on('end', () => {
    const route = routes[url.pathname];
    let status = 200;
    let answer;
    if (req.method === 'GET' && url.pathname === '/state') answer = state(url);
    else if (req.method !== 'POST' || !route) { status = 404; answer = 'not found'; }
    else answer = route(Object.fromEntries(new URLSearchParams(body)));
    res.writeHead(status, { 'Content-Type': 'text/plain; charset=utf-8' });
    res.end(answer);
  });
});

// Support chat
const io = new Server(server, { path: '/backend/socket.io' });
const conversations = {};
let nextId = 1;
const id = () => String(nextId++);

function conversationData(c) {
  return {
    conversation: { _id: c._id, subject: c.subject, status: c.status, agentId: c.agent ? { name: c.agent } : null },
    messages: c.messages,
    customer: { _id: c.customerId },
  };
}

io.on('connection', (socket) => {
  socket.on('customer_join', (info) => {
    let c = Object.values(conversations).find((x) => x.email === info.email && x.status !== 'resolved');
    if (!c) {
      c = { _id: id(), customerId: id(), email: info.email, subject: info.subject, department: info.department,
        status: 'waiting', agent: null, messages: [] };
      conversations[c._id] = c;
    }
    socket.data = { role: 'customer', name: info.name, conversationId: c._id };
    socket.join(c._id);
    socket.emit('conversation_data', conversationData(c));
  });

  socket.on('agent_join', (info) => {
    const open = Object.values(conversations).filter((x) => x.status !== 'resolved');
    const c = open.find((x) => x.email === info.email) || open.find((x) => x.status === 'waiting');
    if (!c) return socket.emit('no_conversation');
    c.agent = info.name;
    c.status = 'active';
    socket.data = { role: 'agent', name: info.name, conversationId: c._id };
    socket.join(c._id);
    socket.emit('conversation_data', conversationData(c));
    socket.to(c._id).emit('agent_assigned', { agent: { name: info.name } });
  });

  socket.on('send_message', (m) => {
    const c = conversations[m.conversationId];
    if (!c || c.status === 'resolved' || !socket.data.role || !m.content) return;
    const message = { _id: id(), conversationId: c._id, content: m.content, messageType: 'text',
      senderId: { _id: socket.id, name: socket.data.name, role: socket.data.role }, timestamp: Date.now() };
    c.messages.push(message);
    io.to(c._id).emit('new_message', message);
  });

  for (const [event, isTyping] of [['typing_start', true], ['typing_stop', false]]) {
    socket.on(event, (m) => {
      if (conversations[m.conversationId]) {
        socket.to(m.conversationId).emit('user_typing', { isTyping, role: socket.data.role });
      }
    });
  }

  socket.on('resolve_conversation', (m) => {
    const c = conversations[m.conversationId];
    if (!c || socket.data.role !== 'agent') return;
    c.status = 'resolved';
    socket.to(c._id).emit('conversation_resolved', { conversationId: c._id });
  });
});

server.listen(Number(process.env.PORT || 443), '127.0.0.1', () => console.log('stub server ready'));
